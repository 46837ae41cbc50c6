/*
 * Request result callback: success receives a status code and body, failure a code and a message.
 */
package in.brivanor.Interface;

public interface OkHttpCallBack {

    public void onSuccess(int code, String response);
    public void onFailure(String code, String message);
}
