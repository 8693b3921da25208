package com.hp.smartmobile;

/**
 * Where SmartMobile.print and println write.
 */
public interface IOutput {
	public void println(String message);

	public void print(String message);
}
