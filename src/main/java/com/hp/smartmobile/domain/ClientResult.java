package com.hp.smartmobile.domain;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Client Result</h1> <h2>Class description</h2> The class is responsible
 * for organizing the invoking result of API.
 *
 */
public class ClientResult {

  /**
   * Instances come only from the static factories. toJSONObject serializes the fields content,
   * result and message with Gson.
   */
  private Object              content;

  private int                 result;

  private String              message;

  /**
   * Instantiates a new result.
   */
  private ClientResult() {
  }

  /**
   * Get the result.
   *
   * @return the result.
   */
  public int getResult() {
    return result;
  }

  /**
   * Set the result.
   *
   * @param result
   *          the result.
   */
  public void setResult(int result) {
    this.result = result;
  }

  /**
   * Get the message.
   *
   * @return the message.
   */
  public String getMessage() {
    return message;
  }

  /**
   * Set the message.
   *
   * @param message
   *          the message.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Get the content.
   *
   * @return the content.
   */
  public Object getContent() {
    return content;
  }

  /**
   * Set the content.
   *
   * @param content
   *          the content.
   */
  public void setContent(Object content) {
    this.content = content;
  }

  /**
   * Return Java object as JSON object.
   *
   * @return the JSON object.
   */
  public JSONObject toJSONObject() {
    JSONObject jso = null;
    try {
      Gson gson = new Gson();
      jso = new JSONObject(gson.toJson(this));
    } catch (JSONException e) {
      // If Gson output cannot be parsed, an empty object is returned rather than null.
      jso = new JSONObject();
    }
    return jso;
  }

  /**
   * Generates and returns client result.
   *
   * @param context
   *          the context.
   * @param result
   *          the result.
   * @param content
   *          the content.
   * @return the result.
   */
  public static ClientResult generateClientResult(Context context, int result, Object content) {
    ClientResult ret = new ClientResult();
    ret.setResult(result);
    // negative codes map to resource names with a trailing underscore
    String code = result >= 0 ? String.valueOf(result) : String.valueOf(-result) + "_";
    // If no such string resource exists, getIdentifier yields 0 and getString throws.
    ret.setMessage(context.getString(
        context.getResources().getIdentifier("smart_mobile_plugin_result_" + code, "string", context.getPackageName())));
    ret.setContent(content);
    return ret;
  }

  /**
   * Get client result by result code and detailed message.
   *
   * @param result
   *          the result code.
   * @param content
   *          the content.
   * @param message
   *          the detailed message.
   *
   * @return the client result.
   */
  public static ClientResult generateClientResult(int result, Object content, String message) {
    // Unlike the other factory, this one needs no Context and takes the message as given.
    ClientResult ret = new ClientResult();
    ret.setResult(result);
    ret.setMessage(message);
    ret.setContent(content);
    return ret;
  }
}
