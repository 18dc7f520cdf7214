/*
 * Fetches a user profile over HTTP GET on a background thread, sending the caller's Authorization
 * header. A 200 body whose "message" is "success" is parsed, and the id, email and name are handed
 * to the sign-up screen. For other status codes the error body is only collected. The raw body
 * read on either path is the task's result. The context given to the constructor is cast to
 * SignUpActivity, so it has to be one.
 */
package com.norvofen.ailotER.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvofen.ailotER.model.NaverData;
import com.norvofen.ailotER.page_login.SignUpActivity;
import com.norvofen.ailotER.util.Logs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTaskNaver extends AsyncTask<Void, Void, String> {
    private String url, header;
    private Context m_context;

    public NetworkTaskNaver(String url, String header, Context context) {
        this.url = url;
        this.header = header;
        this.m_context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuffer output = new StringBuffer();
        try {
            URL apiUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) apiUrl.openConnection();
            conn.setRequestMethod("GET");
            // The header is sent exactly as supplied, so the caller must include any scheme prefix
            // the server expects.
            conn.setRequestProperty("Authorization", header);

            int responseCode = conn.getResponseCode();
            BufferedReader br;

            // Only 200 counts as success; any other status, including other 2xx codes, takes the
            // error branch.
            if (responseCode == 200) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    output.append(line);
                }
                br.close();

                Logs.Debug("Naver response : " + output.toString());
                Log.d("NORVOFEN", "Naver response : " + output.toString());

                // An empty body skips parsing, so no callback runs and an empty string is
                // returned.
                if (output.length() > 0) {
                    Gson gson = new Gson();
                    // Parsing into a generic map turns nested objects into maps, which is why
                    // "response" is turned back into JSON text before being read.
                    Map<String, Object> userMap = gson.fromJson(output.toString(), new TypeToken<Map<String, Object>>() {
                    }.getType());

                    if (userMap != null && userMap.get("message").equals("success")) {
                        try {
                            JSONObject pieceData = new JSONObject(gson.toJson(userMap.get("response")));

                            NaverData naverData = new NaverData();
                            // getString throws if "id" or "email" is missing, which jumps to the
                            // catch below and skips the callback; only the name falls back to an
                            // empty string.
                            naverData.setId(pieceData.getString("id"));
                            naverData.setEmail(pieceData.getString("email"));
                            naverData.setName(pieceData.optString("name", ""));
                            Log.d("NORVOFEN", "strNumber =====================> " + naverData.getId());
                            Log.d("NORVOFEN", "strEmail =====================> " + naverData.getEmail());
                            Log.d("NORVOFEN", "strName =====================> " + naverData.getName());

                            ((SignUpActivity) m_context).onNaverLoginSuccess(String.valueOf(naverData.getId()), naverData.getEmail(), naverData.getName());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logs.Debug("Exception ===> " + e.getMessage());
                        }
                    }
                }
            } else if (conn.getErrorStream() != null) {
                // The error body is only appended to the result; nothing is parsed and no callback
                // runs.
                br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line;

                while ((line = br.readLine()) != null) {
                    output.append(line);
                }
                br.close();
            }
        } catch (IOException e) {
            // On an I/O failure, whatever was read before the failure is still returned.
            e.printStackTrace();
        }
        return output.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        // The result is not used here; work after a successful fetch happens inside
        // doInBackground.
        super.onPostExecute(s);
    }
}
