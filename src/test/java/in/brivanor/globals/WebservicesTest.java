/*
 * Checks how the GET helper reports outcomes: an HTTP error status still reaches onSuccess with
 * its code and body, while a refused connection reaches onFailure.
 */
package in.brivanor.globals;

import static org.junit.Assert.*;

import in.brivanor.AppTest;
import in.brivanor.Interface.OkHttpCallBack;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class WebservicesTest extends AppTest {

    private static String get(String url) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        new Webservices().sendGetRequest(url, new OkHttpCallBack() {
            @Override
            public void onSuccess(int code, String body) {
                answer.complete(code + " " + body);
            }

            @Override
            public void onFailure(String type, String message) {
                answer.complete("failure " + type);
            }
        });
        // Blocks until one callback completes the future. A refused connection to port 1 reports
        // the exception's simple name as its type.
        return answer.get();
    }

    @Test
    public void errorCodesAreAnswersAndRefusalsAreFailures() throws Exception {
        assertTrue(get(GlobalVariables.getUserData + "/999999").startsWith("404 {\"code\":\"rest_invalid_id\""));
        assertEquals("failure ConnectException", get("http://127.0.0.1:1/"));
    }
}
