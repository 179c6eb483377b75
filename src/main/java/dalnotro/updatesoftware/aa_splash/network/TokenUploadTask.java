/*
 * Sends the device token to the backend off the main thread: execute receives the token as its
 * first argument, doInBackground passes it to sendToken, and sendToken posts it as a form together
 * with the app id. sendToken records the HTTP status and parses the reply body as JSON into
 * responseJson. The result passed on is always null, so onPostExecute only forwards to
 * finishUpload. statusCode and responseJson keep their defaults, 0 and null, when the request
 * itself fails.
 */
package dalnotro.updatesoftware.aa_splash.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import dalnotro.updatesoftware.aa_splash.parser.ApiConfig;

/**
 * Posts the device token together with the app id to the backend.
 */

public class TokenUploadTask extends AsyncTask {

    Context context;
    InputStream responseStream;

    JSONObject responseJson;
    int statusCode;
    /**
     * Evaluated when the task is constructed, so ApiConfig.baseUrl must already hold its value by
     * then; a later change to it does not reach an existing task.
     */
    private String url = ApiConfig.baseUrl + "device_token";

    @Override
    protected Object doInBackground(Object[] objects) {

        // Only the first argument is used, and it must be a String or the cast throws on the
        // background thread.
        return sendToken((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        finishUpload((Void) o);
    }

    public TokenUploadTask(Context context) {
        this.context = context;
    }

    protected Void sendToken(String... arg) {
        String deviceToken = arg[0];
        Log.i("Token", deviceToken);
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(url);
        HttpResponse httpResponse;
        try {
            List<NameValuePair> entityList = new ArrayList<>();
            entityList.add(new BasicNameValuePair("app_id", ApiConfig.appId));
            entityList.add(new BasicNameValuePair("device_token", deviceToken));
            httpPost.setEntity(new UrlEncodedFormEntity(entityList));
            httpResponse = httpClient.execute(httpPost);
            // Only the status line is read in this block, so a failed request returns before the
            // entity is touched.
            statusCode = httpResponse.getStatusLine().getStatusCode();

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            httpClient.getConnectionManager().shutdown();
            return null;
        }

        try {
            HttpEntity httpEntity = httpResponse.getEntity();
            responseStream = httpEntity.getContent();

            // The body is decoded as ISO-8859-1, one byte per character, and readLine drops the
            // line breaks, so a multi-line JSON reply is joined into one string before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            responseStream.close();

            String json = sb.toString();
            responseJson = new JSONObject(json);
        } catch (Exception e) {
            // A missing body or one that is not a JSON object leaves responseJson unchanged, while
            // statusCode from the first block is kept.
            return null;
        } finally {
            // Releases the connection, also when reading or parsing the reply failed.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }


    protected void finishUpload(Void result) {

        super.onPostExecute(result);

    }
}
