/*
 * Sends content to Qiniu's censor API and returns each reply body as a raw string. Image and text
 * requests return the service's reply as is. Video is a job: it is submitted with censorVideo, and
 * its result is then read with queryVideoJob using the job id from the submission reply. Every
 * request is signed by the one Auth built in the constructor and sent through the one shared
 * Client. The POST requests go through postWithAuth.
 */
package app.moderation;

import c.d.a.a.a_2;

import com.google.gson.Gson;
import com.qiniu.common.QiniuException;
import com.qiniu.http.Client;
import com.qiniu.util.Auth;
import com.qiniu.util.StringMap;

import java.util.HashMap;
import java.util.Map;

public class CensorClient {
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Built once from the two key constants and used to sign every request.
     */
    private final Auth auth;
    private final Client httpClient;

    public CensorClient() {
        auth = Auth.create(ACCESS_KEY, SECRET_KEY);
        httpClient = new Client();
    }


    public static void main(String[] args) {
        CensorClient censorClient = new CensorClient();
        try {
            // Step1: 提交视频审核作业
            String body = censorClient.censorVideo();
            System.out.println(body);

            // Step2: 解析审核作业 Job ID 并查询审核结果
            Gson gson = new Gson();
            // The submission reply is parsed as a plain map so that the job id can be read from
            // its "job" key.
            Map<String, String> map = gson.fromJson(body, new HashMap<String, String>().getClass());
            String jobId = map.get("job");
            System.out.println(censorClient.queryVideoJob(jobId));
        } catch (QiniuException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the POST with authorizationV2 over the same URL, method, body and content type that it
     * then sends, and forwards only the Authorization header. Any change to the body or content
     * type after signing would no longer match the signature.
     */
    private String postWithAuth(String api, byte[] body) throws QiniuException {
        StringMap headers = auth.authorizationV2(api, "POST", body, "application/json");
        String authorization = (String) headers.get("Authorization");
        StringMap headerMap = new StringMap();
        headerMap.put("Authorization", authorization);
        return httpClient.post(api, body, headerMap, "application/json").bodyString();
    }


    //==============图片
    public String censorImage(String uri) throws QiniuException {
        Gson gson = new Gson();
        HashMap<String, Object> data = a_2.K0("uri", uri);
        HashMap<String, Object> imageParams = new HashMap<>();
        // Asks for all four scenes in one request; the scenes array is serialized by Gson as a
        // JSON list.
        imageParams.put("scenes", new String[]{"pulp", "terror", "politician", "ads"});
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("data", data);
        body.put("params", imageParams);
        return postWithAuth("https://ai.qiniuapi.com/v3/image/censor", gson.toJson(body).getBytes());
    }

    //==============文字
    public String censorText(String texts) throws QiniuException {
        Gson gson = new Gson();
        HashMap<String, Object> data = a_2.K0("text", texts);
        HashMap<String, Object> TextParams = new HashMap<>();
        // Text is checked only against the antispam scene.
        TextParams.put("scenes", new String[]{"antispam"});
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("data", data);
        body.put("params", TextParams);
        return postWithAuth("https://ai.qiniuapi.com/v3/text/censor", gson.toJson(body).getBytes());
    }

    //==============视频
    public String censorVideo() throws QiniuException {
        Gson gson = new Gson();
        HashMap<String, Object> body = new HashMap<>();
        // The video address is fixed here, so every call submits the same video.
        String url = "https://mars-assets.qnssl.com/scene.mp4";
        HashMap<String, Object> data = a_2.K0("uri", url);

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> bapCutParam = new HashMap<>();
        String[] str = new String[]{"pulp", "terror", "politician"};
        Map<String, Object> cutParam = new HashMap<>();
        // Asks for a frame cut every 500 milliseconds; bapCutParam is built but never added to the
        // body.
        cutParam.put("interval_msecs", 500);

        params.put("scenes", str);
        params.put("cut_param", cutParam);

        body.put("data", data);
        body.put("params", params);

        return postWithAuth("https://ai.qiniuapi.com/v3/video/censor", gson.toJson(body).getBytes());
    }

    /**
     * Appends the job id to the jobs path and signs the GET with the URL-only form of
     * authorizationV2. Unlike the POST methods, it does not throw: any failure is printed and null
     * is returned.
     */
    public String queryVideoJob(String jobId) {
        String url = "https://ai.qiniuapi.com/v3/jobs/video/".concat(jobId);
        StringMap headers = auth.authorizationV2(url);
        String authorization = (String) headers.get("Authorization");
        StringMap headerMap = new StringMap();
        headerMap.put("Authorization", authorization);
        try {
            return httpClient.get(url, headerMap).bodyString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Passes the link straight to censorImage as its uri.
     */
    public String censorImageUri(String link) throws QiniuException {
        return censorImage(link);

    }
}
