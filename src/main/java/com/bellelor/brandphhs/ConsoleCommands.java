/*
 * Parses a console command line and dispatches it. Most commands become broadcasts that
 * CommandBroadcastReceiver applies to the main activity, echo and help print through SmartMobile
 * println, and goto starts the main activity. runCommand splits the line on single spaces, takes
 * the first token as the command and the rest as arguments, and returns whether the command was
 * known, so the input listener can clear the field or report an error.
 */
package com.bellelor.brandphhs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hp.smartmobile.SmartMobile;

import java.util.Arrays;

@SuppressLint("NewApi")
public class ConsoleCommands 
{
	public static boolean runCommand(Context context, String commandLine)
	{
	    if(!TextUtils.isEmpty(commandLine))
	    {
	        // Splitting on one space turns repeated spaces into empty tokens; for example "load
	        // x" gives args ["", "x"], so the URL sent is the empty string.
	        String [] commands = commandLine.split(" ");
	        // args is null, not an empty array, when the line holds only the command, so each
	        // handler that reads args has to accept null.
	        String [] args = commands.length > 1 ? Arrays.copyOfRange(commands, 1, commands.length) : null;
	        String cmd = commands[0];
	        
	        // Only help is matched case-sensitively; the other commands use equalsIgnoreCase, so
	        // "GOTO" is accepted but "HELP" returns false.
	        if(cmd.equals("help") || cmd.equals("h")) 	{ printEcho(context, new String[] { "help[h]:show help.\n" +
	                                                  										"goto[g]:goto activity.\n" + 
	                                                  										"echo[e]:print.\n" +
	                                                  										"load[l]:load url.\n" +
	                                                  										"refresh[r]:refresh page\n" +
	                                                  										"showconsole[sc]:show console log.\n" +
	                                                  										"hideconsole[hc]:hide console log.\n" +
	                                                  										"clearconsole[cc]:clear console log.\n"})
	                                            		; return true; }
	        if(cmd.equalsIgnoreCase("goto") 	|| cmd.equalsIgnoreCase("g")) 	{ handleGoto(context, args)   			; return true; }
	        if(cmd.equalsIgnoreCase("echo") 	|| cmd.equalsIgnoreCase("e")) 	{ printEcho(context, args)      		; return true; }
	        if(cmd.equalsIgnoreCase("load") 	|| cmd.equalsIgnoreCase("l")) 	{ sendLoadBroadcast(context, args)	    ; return true; }
	        if(cmd.equalsIgnoreCase("refresh") 	|| cmd.equalsIgnoreCase("r")) 	{ sendRefreshBroadcast(context, args)	; return true; }
	        if(cmd.equalsIgnoreCase("showconsole") 	|| cmd.equalsIgnoreCase("sc")) 	{ sendShowConsoleBroadcast(context, args)	; return true; }
	        if(cmd.equalsIgnoreCase("hideconsole") 	|| cmd.equalsIgnoreCase("hc")) 	{ sendHideConsoleBroadcast(context, args)	; return true; }
	        if(cmd.equalsIgnoreCase("clearconsole") || cmd.equalsIgnoreCase("cc")) 	{ sendClearConsoleBroadcast(context, args)	; return true; }
	    }
	    return false;
	}
	
	private static void handleGoto(Context context, String [] args)
	{
		startMainActivity(context);
    }
	
	/**
	 * Appends a space after each argument, so ["a", "b"] prints "a b "; with no arguments nothing
	 * is printed.
	 */
	private static void printEcho(Context context, String [] args)
	{
	    if(args != null)
	    {
	        StringBuilder sb = new StringBuilder();
	        for(int i = 0; i< args.length; i++)
	        {
	            sb.append(args[i]).append(" ");
	        }
	        SmartMobile.singleton().println(sb.toString());
	    }
	}
	
	private static void sendLoadBroadcast(Context context, String [] args)
	{
	    // a bare "load" has no arguments; the receiver ignores an empty list
	    if(args == null) {
	    	args = new String[0];
	    }
	    Intent intent = new Intent("BROADCAST_ACTION_LOAD");
	    // argsLen tells the receiver how many argN extras to read, so these keys have to stay in
	    // step with CommandBroadcastReceiver.
	    intent.putExtra("argsLen", args.length);
	    for(int i=0; i<args.length; i++) {
	    	intent.putExtra("arg" + i, args[i]);
	    }
	    context.sendBroadcast(intent);
	}
	
	private static void sendShowConsoleBroadcast(Context context, String [] args)
	{
		context.sendBroadcast(new Intent("BROADCAST_ACTION_SHOW_CONSOLE"));
	}	

	private static void sendHideConsoleBroadcast(Context context, String [] args)
	{
		context.sendBroadcast(new Intent("BROADCAST_ACTION_HIDE_CONSOLE"));
	}	

	private static void sendClearConsoleBroadcast(Context context, String [] args)
	{
		context.sendBroadcast(new Intent("BROADCAST_ACTION_CLEAR_CONSOLE"));
	}	
	
    private static void sendRefreshBroadcast(Context context, String [] args)
    {
        context.sendBroadcast(new Intent("BROADCAST_ACTION_REFRESH"));
    }   
	   
	private static void startMainActivity(Context context)
	{
		context.startActivity(new Intent(context, MainActivity.class));
	}
}
