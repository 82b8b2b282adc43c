/*
 * Runs one of eight background jobs for the community and news screens, picked by the taskType
 * given at construction, and hands the outcome back on the UI thread. doInBackground casts the
 * parameters and the host object to the types that job expects and calls the matching worker. Each
 * worker writes its output into fields of the host, and onPostExecute reads those same fields, so
 * both phases must see the same host and it must match the type. Most jobs build a slash-separated
 * REST path, fetch it through AppUtils.downloadJson and treat only HTTP 200 as success, while
 * uploads post a multipart JPEG body instead. Failures are logged and turned into FALSE, 0 or a
 * response code of 500 rather than thrown.
 */
package app.community.tasks;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.appcompat.widget.x_2;

import app.community.ui.BitmapHolder;
import app.community.ui.ComposerViews;
import app.community.ui.ForumFragment;
import app.community.ui.GroupsListener;
import app.community.ui.ImageData;
import app.community.ui.InfoRecord;
import app.community.ui.MessageEncoder;
import app.community.ui.PhotoUploadConfig;
import app.community.ui.PhotoUploader;
import app.community.ui.PollData2;
import app.community.ui.PostCallback;
import app.community.ui.PostEndpoints;
import app.community.ui.PostParams;
import app.community.ui.PostSender;
import app.community.ui.TextHolder;
import app.news.ArticleCounts;
import app.news.NativeAdListener;
import app.ui2.TargetHolder;
import app.util.AppUtils;

import com.bumptech.glide.AppStatics;
import com.facebook.internal.z0_2;
import com.zenrelix.common.AdvertIdManager;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.HttpResponse;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.common.ResultListener;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.Groups;
import com.zenrelix.community.PollData;
import com.zenrelix.community.UploadPhotoActivity;
import com.zenrelix.period.PinEntryDialog;

import favorites.FavoritesStore;
import helpers.ActivityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task whose work and callbacks are chosen by {@code taskType}: 1 social calls, 2
 * lookups, 3 delete post, 4 send poll, 5 send post, 6 upload photo, 7 articles, 8 PIN-lock timer.
 * The library roles R8 merged into this class (an ad page URL builder and a job queue processor)
 * are left out.
 */
public final class CommunityTask extends AsyncTask {

    /**
     * Chooses the branch taken in doInBackground, onPostExecute, onPreExecute and
     * onProgressUpdate. Values 1 to 7 select a worker, and every other value runs lockKeys in the
     * background, though only 8 has a matching post-execute branch.
     */
    public final int taskType;
    /**
     * Carries state between the background and UI phases. Each task casts it to its own type: z0_2
     * for 1, MessageEncoder for 2, TargetHolder for 3, PostSender for 4, PostEndpoints for 5,
     * PhotoUploadConfig for 6, x_2 for 7 and PinEntryDialog for 8. A host of the wrong type makes
     * that cast fail.
     */
    public final Object host;

    public CommunityTask(int taskType, Object host) {
        this.taskType = taskType;
        this.host = host;
    }

    /**
     * Closes a poll after its options were uploaded by calling the finish endpoint for post i,
     * with parentpost fixed at 0. question, imageUrl and votes fill the apikey, apisecret and
     * applicationid slots. Returns true only on HTTP 200, and any exception is logged and gives
     * false.
     */
    public static boolean finishPoll(PollData2 pollData2, int i) {
        boolean z = false;
        try {
            if (AppUtils.downloadJson(PostSender.FINISH_POST_URL + "apikey/" + pollData2.question + "/apisecret/" + pollData2.imageUrl + "/applicationid/" + pollData2.votes + "/postid/" + i + "/parentpost/0").code == 200) {
                z = true;
            }
        } catch (Exception e) {
            Log.e("SendPoll", "finishPoll", e);
        }
        return z;
    }

    /**
     * Sends the same finish call for a post, but the parentpost segment takes
     * postParams.parentPostId instead of 0. doSendPost calls it only after every image upload
     * returned 200, and its answer becomes that task's result.
     */
    public static boolean finishPost(PostParams postParams, int i) {
        boolean z = false;
        try {
            if (AppUtils.downloadJson(PostEndpoints.FINISH_POST_URL + "apikey/" + postParams.apiKey + "/apisecret/" + postParams.apiSecret + "/applicationid/" + postParams.appId + "/postid/" + i + "/parentpost/" + postParams.parentPostId).code == 200) {
                z = true;
            }
        } catch (Exception e) {
            Log.e("SendPost", "finishPost", e);
        }
        return z;
    }

    /**
     * Creates the poll record and returns the server's pollid. It returns 0 when the status isn't
     * 200 or when the request or the JSON parsing throws. pollData2.type is percent-encoded in
     * place first, so the caller must read the plain title before this call, as doSendPoll does,
     * and a second call would encode it twice. id fills the userid slot and order the groupid
     * slot, and the default locale's language is appended.
     */
    public static int sendPoll(PollData2 pollData2) {
        pollData2.type = Uri.encode(pollData2.type, "utf-back");
        try {
            HttpResponse downloadJson = AppUtils.downloadJson(PostSender.POLL_URL + "apikey/" + pollData2.question + "/apisecret/" + pollData2.imageUrl + "/applicationid/" + pollData2.votes + "/userid/" + pollData2.id + "/groupid/" + pollData2.order + "/title/" + pollData2.type + "/locale/" + Locale.getDefault().getLanguage());
            if (downloadJson.code == 200) {
                return new JSONObject(downloadJson.body).getInt("pollid");
            }
            return 0;
        } catch (Exception e) {
            Log.e("SendPoll", "sendPoll", e);
            return 0;
        }
    }

    private final void release() {
        switch (this.taskType) {
        }
    }

    /**
     * Performs one social action chosen by params[0].action, and only the first array element is
     * read. Results by action: 2 (comment) returns TRUE on HTTP 200; 7 and 8 (registration) return
     * TRUE when the reply parses; 18 (rename) returns TRUE for 200, 403 or 422, with the outcome
     * text in B. Every other action returns FALSE even when its request succeeds, and any
     * exception gives FALSE.
     */
    public Boolean updateSocial(FacebookEventParams... facebookEventParamsArr) {
        z0_2 socialState = (z0_2) this.host;
        Context context = (Context) socialState.C;
        // Stored first because every later test reads socialState.y rather than the parameter, and
        // onPostExecute uses the same field to report which action ran.
        socialState.y = facebookEventParamsArr[0].action;
        try {
            // Actions 17, 0, 1 and 4 fire their request and ignore the response. Control then
            // falls through the later tests to the final 7/8/18 check, which returns FALSE for
            // them.
            if (socialState.y == 17) {
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://comm.backend.example/putcommunityvote/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/voteid/" + facebookEventParamsArr[0].voteId + "/up/" + facebookEventParamsArr[0].up);
            } else if (socialState.y == 0) {
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://news.backend.example/putlike/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/userkey/" + facebookEventParamsArr[0].key);
            } else if (socialState.y == 1) {
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://news.backend.example/removelike/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/userkey/" + facebookEventParamsArr[0].key);
            } else if (socialState.y == 2) {
                String str4 = "";
                try {
                    // If encoding throws, the text segment keeps the value it was initialised
                    // with, and the comment is still posted.
                    str4 = Uri.encode(facebookEventParamsArr[0].text, "utf-back");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppPrefs.getInstance();
                String str = facebookEventParamsArr[0].apiKey;
                String str2 = facebookEventParamsArr[0].apiSecret;
                int i = facebookEventParamsArr[0].appId;
                String str3 = facebookEventParamsArr[0].key;
                AppPrefs.getInstance();
                // The poster's user id comes from AppPrefs, not from the parameters. This is the
                // one branch that turns the HTTP status into its result.
                HttpResponse downloadJson = AppUtils.downloadJson("https://news.backend.example/putcomment/apikey/" + str + "/apisecret/" + str2 + "/applicationid/" + i + "/userkey/" + str3 + "/userid/" + AppPrefs.getUserId() + "/text/" + str4);
                return downloadJson.code == 200 ? Boolean.TRUE : Boolean.FALSE;
            }
            // Comment spam report, user report, block, unblock, mute, post spam report and comment
            // delete each send one request and return FALSE whatever the status. Callers therefore
            // cannot tell success from failure by the result.
            if (socialState.y == 3) {
                AppPrefs.getInstance();
                String str5 = facebookEventParamsArr[0].apiKey;
                String str6 = facebookEventParamsArr[0].apiSecret;
                int i2 = facebookEventParamsArr[0].appId;
                int i3 = facebookEventParamsArr[0].commentId;
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://news.backend.example/putspamreport/apikey/" + str5 + "/apisecret/" + str6 + "/applicationid/" + i2 + "/commentid/" + i3 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            if (socialState.y == 4) {
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://news.backend.example/putcommentlike/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/commentid/" + facebookEventParamsArr[0].commentId);
            } else if (socialState.y == 19) {
                AppPrefs.getInstance();
                String str7 = facebookEventParamsArr[0].apiKey;
                String str8 = facebookEventParamsArr[0].apiSecret;
                int i4 = facebookEventParamsArr[0].appId;
                int i5 = facebookEventParamsArr[0].otherUserId;
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://comm.backend.example/putreportuser/apikey/" + str7 + "/apisecret/" + str8 + "/applicationid/" + i4 + "/reportedid/" + i5 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            if (socialState.y == 20) {
                AppPrefs.getInstance();
                String str9 = facebookEventParamsArr[0].apiKey;
                String str10 = facebookEventParamsArr[0].apiSecret;
                int i6 = facebookEventParamsArr[0].appId;
                int i7 = facebookEventParamsArr[0].otherUserId;
                AppPrefs.getInstance();
                // Block and unblock both send the target in a blockedid segment, while the report
                // above uses reportedid.
                AppUtils.downloadJson("https://comm.backend.example/putblockuser/apikey/" + str9 + "/apisecret/" + str10 + "/applicationid/" + i6 + "/blockedid/" + i7 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            if (socialState.y == 21) {
                AppPrefs.getInstance();
                String str11 = facebookEventParamsArr[0].apiKey;
                String str12 = facebookEventParamsArr[0].apiSecret;
                int i8 = facebookEventParamsArr[0].appId;
                int i9 = facebookEventParamsArr[0].otherUserId;
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://comm.backend.example/putunblockuser/apikey/" + str11 + "/apisecret/" + str12 + "/applicationid/" + i8 + "/blockedid/" + i9 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            if (socialState.y == 22) {
                AppPrefs.getInstance();
                String str13 = facebookEventParamsArr[0].apiKey;
                String str14 = facebookEventParamsArr[0].apiSecret;
                int i10 = facebookEventParamsArr[0].appId;
                int i11 = facebookEventParamsArr[0].otherUserId;
                AppPrefs.getInstance();
                // Mute also sends its target as blockedid, with the acting user from AppPrefs.
                AppUtils.downloadJson("https://comm.backend.example/putmuteuser/apikey/" + str13 + "/apisecret/" + str14 + "/applicationid/" + i10 + "/blockedid/" + i11 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            if (socialState.y == 12) {
                AppPrefs.getInstance();
                String str15 = facebookEventParamsArr[0].apiKey;
                String str16 = facebookEventParamsArr[0].apiSecret;
                int i12 = facebookEventParamsArr[0].appId;
                String str17 = facebookEventParamsArr[0].key;
                AppPrefs.getInstance();
                // Actions 12 and 23 put params.key in the postid slot, while the user actions use
                // otherUserId.
                AppUtils.downloadJson("https://comm.backend.example/putcommunityspamreport/apikey/" + str15 + "/apisecret/" + str16 + "/applicationid/" + i12 + "/postid/" + str17 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            if (socialState.y == 23) {
                AppPrefs.getInstance();
                String str18 = facebookEventParamsArr[0].apiKey;
                String str19 = facebookEventParamsArr[0].apiSecret;
                int i13 = facebookEventParamsArr[0].appId;
                String str20 = facebookEventParamsArr[0].key;
                AppPrefs.getInstance();
                AppUtils.downloadJson("https://comm.backend.example/putdeletecomment/apikey/" + str18 + "/apisecret/" + str19 + "/applicationid/" + i13 + "/postid/" + str20 + "/userid/" + AppPrefs.getUserId());
                return Boolean.FALSE;
            }
            // Only actions 7, 8 and 18 get past this test. Any other value not handled above
            // returns FALSE without a request.
            if (socialState.y != 7 && socialState.y != 8) {
                if (socialState.y != 18) {
                    return Boolean.FALSE;
                }
                // For a rename, the new name is encoded in place into params[0].name and sent with
                // otherUserId as the user. A 200 stores "success" in B and then lets
                // updateBannedUserFlag report a locally set ban. 403 and 422 store the refusal
                // reason and still return TRUE so the listener can show it. Any other status
                // returns FALSE with B unchanged.
                facebookEventParamsArr[0].name = Uri.encode(facebookEventParamsArr[0].name, "utf-back");
                AppPrefs.getInstance();
                int i14 = AppUtils.downloadJson("https://comm.backend.example/updateusername/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/userid/" + facebookEventParamsArr[0].otherUserId + "/name/" + facebookEventParamsArr[0].name).code;
                if (i14 == 200) {
                    socialState.B = "success";
                    updateBannedUserFlag(facebookEventParamsArr[0].otherUserId, facebookEventParamsArr[0].appId, facebookEventParamsArr[0].apiKey, facebookEventParamsArr[0].apiSecret);
                    return Boolean.TRUE;
                }
                if (i14 == 403) {
                    socialState.B = "usernameForbidden";
                    return Boolean.TRUE;
                }
                if (i14 != 422) {
                    return Boolean.FALSE;
                }
                socialState.B = "usernameTaken";
                return Boolean.TRUE;
            }
            // Reset before the request, so a failed registration reports id 0 and an empty name
            // instead of values left on this host by an earlier run.
            socialState.z = 0;
            socialState.A = "";
            // Every user-supplied field is encoded in place, so params[0] holds the encoded values
            // once this call returns.
            facebookEventParamsArr[0].name = Uri.encode(facebookEventParamsArr[0].name, "utf-back");
            facebookEventParamsArr[0].email = Uri.encode(facebookEventParamsArr[0].email, "utf-back");
            facebookEventParamsArr[0].password = Uri.encode(facebookEventParamsArr[0].password, "utf-back");
            facebookEventParamsArr[0].thumbPath = Uri.encode(facebookEventParamsArr[0].thumbPath, "utf-back");
            facebookEventParamsArr[0].gender = Uri.encode(facebookEventParamsArr[0].gender, "utf-back");
            facebookEventParamsArr[0].dob = Uri.encode(facebookEventParamsArr[0].dob, "utf-back");
            // Registration also sends the local ban flag as 1 or 0, plus the device info and the
            // advertising id, each encoded for a path segment. For example, a device marked banned
            // sends banflag/1.
            boolean isUserBanned = AppUtils.isUserBanned(context.getApplicationContext());
            String phoneInfo = AdvertIdManager.getPhoneInfo();
            String advertisingId = AdvertIdManager.getAdvertisingId(context);
            String encode = Uri.encode(phoneInfo, "utf-back");
            String encode2 = Uri.encode(advertisingId, "utf-back");
            AppPrefs.getInstance();
            HttpResponse downloadJson2 = AppUtils.downloadJson("https://comm.backend.example/adduser2/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/name/" + facebookEventParamsArr[0].name + "/email/" + facebookEventParamsArr[0].email + "/password/" + facebookEventParamsArr[0].password + "/thumbpath/" + facebookEventParamsArr[0].thumbPath + "/gender/" + facebookEventParamsArr[0].gender + "/dob/" + facebookEventParamsArr[0].dob + "/phone/" + encode + "/banflag/" + (isUserBanned ? 1 : 0) + "/transaction/" + encode2);
            if (downloadJson2.code == 200) {
                try {
                    JSONObject jSONObject = new JSONObject(downloadJson2.body);
                    Log.i("SocUpdAsyncTaskTaskFrag", downloadJson2.body);
                    socialState.z = jSONObject.getInt("userid");
                    socialState.A = jSONObject.getString("name");
                    // A server flag of 1 marks the user banned locally. A 0 or a missing flag
                    // leaves the stored flag as it was.
                    if (jSONObject.has("banned") && jSONObject.getInt("banned") == 1) {
                        AppUtils.setUserBanned(context, true);
                    }
                    try {
                        // The stored blocked list is always replaced: with the blocked_user ids
                        // when blocked_list is present, otherwise with an empty list. A failure
                        // here is only logged, so registration still returns TRUE with id and name
                        // set.
                        ArrayList arrayList = new ArrayList(0);
                        if (jSONObject.has("blocked_list")) {
                            JSONArray jSONArray = jSONObject.getJSONArray("blocked_list");
                            for (int i15 = 0; i15 < jSONArray.length(); i15++) {
                                arrayList.add(Integer.valueOf(jSONArray.getJSONObject(i15).getInt("blocked_user")));
                            }
                            AppPrefs.getInstance();
                            AppPrefs.setBlockedUsers(arrayList);
                        } else {
                            AppPrefs.getInstance();
                            AppPrefs.setBlockedUsers(arrayList);
                        }
                    } catch (Exception e2) {
                        Log.e("SocUpdAsyncTaskTaskFrag", "doInBackground - parsing return result", e2);
                    }
                    return Boolean.TRUE;
                } catch (JSONException e3) {
                    Log.e("SocUpdAsyncTaskTaskFrag", "doInBackground - parsing return result", e3);
                    return Boolean.FALSE;
                }
            }
            return Boolean.FALSE;
        } catch (Exception e4) {
            Log.e("SocUpdAsyncTaskTaskFrag", "doInBackground", e4);
            return Boolean.FALSE;
        }
    }

    /**
     * Uploads one bitmap for post i as a multipart request. Returns code 200 with the reply body
     * on success, otherwise code 500 with no body.
     */
    public HttpResponse sendImage(PostParams postParams, Bitmap bitmap, int i) {
        // Preset to 500 so that any exception or non-200 reply comes back as failure without a
        // separate flag.
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.code = 500;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(PostEndpoints.SEND_POST_IMAGE_URL).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            // Streams the body in 524288-byte (512 KiB) chunks, so the total length need not be
            // known before writing starts.
            httpURLConnection.setChunkedStreamingMode(524288);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            // The credentials and the post id travel in custom headers rather than in the URL.
            httpURLConnection.setRequestProperty("x-apikey", postParams.apiKey);
            httpURLConnection.setRequestProperty("x-apisecret", postParams.apiSecret);
            httpURLConnection.setRequestProperty("x-appid", "" + postParams.appId);
            httpURLConnection.setRequestProperty("x-postid", "" + i);
            // This boundary must match the "--*****" lines written into the body; changing one
            // without the other breaks the upload.
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // Writes a single part named upfile, declared as JPEG. The blank line written next
            // ends the part headers.
            dataOutputStream.writeBytes("--*****\r\nContent-Disposition: form-data; name=\"upfile\";filename=\"nekoime\"\r\nContent-Type: image/jpeg\r\n");
            dataOutputStream.writeBytes("\r\n");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole image is compressed in memory at JPEG quality 70 before any of it is
            // written to the connection.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            dataOutputStream.write(byteArray, 0, byteArray.length);
            dataOutputStream.writeBytes("\r\n");
            // The trailing "--" after the boundary marks the end of the multipart body.
            dataOutputStream.writeBytes("--*****--\r\n");
            byteArrayOutputStream.close();
            dataOutputStream.flush();
            dataOutputStream.close();
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    // Lines are joined without separators, so a multi-line reply loses its
                    // newlines; a JSON reply still parses.
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                httpResponse.body = sb.toString();
                httpResponse.code = 200;
                bufferedReader.close();
                // On success the reply's fullpath is added to the host item's media list, so the
                // locally built post carries the image.
                updatePostImage(httpResponse.body);
            }
            httpURLConnection.disconnect();
            return httpResponse;
        } catch (Exception e) {
            Log.e("SendPost", "sendImage", e);
            return httpResponse;
        }
    }

    /**
     * Uploads one poll option for poll i. The option text goes in the x-optiontext header,
     * percent-encoded, and its image, if any, goes in the multipart part. Uses the same 200-or-500
     * result convention as sendImage.
     */
    public HttpResponse sendPollChoice(PollData2 pollData2, ComposerViews composerViews, int i) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.code = 500;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(PostSender.POLL_OPTION_URL).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setChunkedStreamingMode(524288);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("x-apikey", pollData2.question);
            httpURLConnection.setRequestProperty("x-apisecret", pollData2.imageUrl);
            httpURLConnection.setRequestProperty("x-appid", "" + pollData2.votes);
            httpURLConnection.setRequestProperty("x-postid", "" + i);
            httpURLConnection.setRequestProperty("x-optiontext", Uri.encode(composerViews.text, "utf-back"));
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes("--*****\r\nContent-Disposition: form-data; name=\"upfile\";filename=\"nekoime\"\r\nContent-Type: image/jpeg\r\n");
            dataOutputStream.writeBytes("\r\n");
            // Without a bitmap the part is sent with an empty body, so text-only options use the
            // same request shape.
            if (composerViews.bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                composerViews.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                dataOutputStream.write(byteArray, 0, byteArray.length);
                byteArrayOutputStream.close();
            }
            dataOutputStream.writeBytes("\r\n");
            dataOutputStream.writeBytes("--*****--\r\n");
            dataOutputStream.flush();
            dataOutputStream.close();
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                httpResponse.body = sb.toString();
                httpResponse.code = 200;
                bufferedReader.close();
                httpURLConnection.disconnect();
                // The connection is closed before the reply is turned into a PollData entry on the
                // host item.
                updatePollChoice(httpResponse.body, composerViews, i);
                return httpResponse;
            }
            httpURLConnection.disconnect();
            return httpResponse;
        } catch (Exception e) {
            Log.e("SendPoll", "sendPollChoice", e);
            return httpResponse;
        }
    }

    /**
     * Creates the post record and returns its postid, or 0 on a non-200 reply or any exception. i
     * is sent as the published segment. Title and body in postParams are percent-encoded in place.
     */
    public int sendPost(PostParams postParams, int i) {
        String str = "";
        // Link texts are joined with "!!!" and the joined string is encoded once. For example,
        // links "a" and "b" give "a!!!b".
        if (postParams.links != null && postParams.links.size() > 0) {
            int size = postParams.links.size();
            for (int i2 = 0; i2 < size; i2++) {
                str = str + ((TextHolder) postParams.links.get(i2)).text;
                if (i2 < size - 1) {
                    str = str + "!!!";
                }
            }
            str = Uri.encode(str, "utf-back");
        }
        // With no links the segment becomes "none", so the path keeps its shape. The same value is
        // copied to the host item's links field.
        String str2 = str.length() == 0 ? "none" : str;
        ((PostEndpoints) this.host).item.links = str2;
        // Encoding changes postParams in place, so doSendPost copies the plain title and body into
        // the item before calling here.
        postParams.title = Uri.encode(postParams.title, "utf-back");
        postParams.body = Uri.encode(postParams.body, "utf-back");
        try {
            HttpResponse downloadJson = AppUtils.downloadJson(PostEndpoints.SEND_POST_URL + "apikey/" + postParams.apiKey + "/apisecret/" + postParams.apiSecret + "/applicationid/" + postParams.appId + "/userid/" + postParams.userId + "/groupid/" + postParams.groupId + "/parentpost/" + postParams.parentPostId + "/published/" + i + "/title/" + postParams.title + "/body/" + postParams.body + "/links/" + str2 + "/locale/" + Locale.getDefault().getLanguage());
            if (downloadJson.code == 200) {
                return new JSONObject(downloadJson.body).getInt("postid");
            }
            return 0;
        } catch (Exception e) {
            Log.e("SendPost", "sendPost", e);
            return 0;
        }
    }

    /**
     * Dispatches on taskType and casts the parameter array to the worker's element type. The array
     * passed to execute must have that element type, or the cast fails.
     */
    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        switch (this.taskType) {
            case 1:
                return updateSocial((FacebookEventParams[]) objArr);
            case 2:
                return loadGroups((FacebookEventParams[]) objArr);
            case 3:
                return deletePost((InfoRecord[]) objArr);
            case 4:
                return doSendPoll((PollData2[]) objArr);
            case 5:
                return doSendPost((PostParams[]) objArr);
            case 6:
                return uploadPhoto((ImageData[]) objArr);
            case 7:
                return loadArticles((FacebookEventParams[]) objArr);
            // Any type outside 1 to 7 runs the lock delay, and its string arguments are not read.
            default:
                return lockKeys((String[]) objArr);
        }
    }

    /**
     * Deletes a post using the first InfoRecord's fields for the path: label and subtitle for the
     * credentials, count for the application id, index for the user and total for the post id.
     * Returns TRUE only on HTTP 200, and exceptions give FALSE. onPostExecute passes the result to
     * the ForumFragment.
     */
    private Object deletePost(InfoRecord... infoRecordArr) {
        InfoRecord infoRecord = infoRecordArr[0];
        boolean z = false;
        try {
            AppPrefs.getInstance();
            if (AppUtils.downloadJson("https://comm.backend.example/deletepost/apikey/" + infoRecord.label + "/apisecret/" + infoRecord.subtitle + "/applicationid/" + infoRecord.count + "/userid/" + infoRecord.index + "/postid/" + infoRecord.total + "/locale/" + Locale.getDefault().getLanguage()).code == 200) {
                z = true;
            }
            return Boolean.valueOf(z);
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * Waits two rounds of 800 ms, about 1.6 s, off the UI thread. An interrupted sleep is logged
     * and the next round still runs. The returned string is not read, because onPostExecute only
     * resets the PIN dialog.
     */
    private Object lockKeys(String... strArr) {
        for (int i = 0; i < 2; i++) {
            try {
                Thread.sleep(800L);
            } catch (InterruptedException e) {
                Timber.e(e, "Lock key failed", new Object[0]);
            }
        }
        return "Executed";
    }

    /**
     * Serves four actions taken from params[0].action and stored in the host's a: 15 loads
     * articles, 5 fetches new-item counts, 9 fetches search hints and 10 fetches hints within
     * favourites. Lists go to b and counts to e. Only action 15 can return TRUE, so the other
     * actions' results must be read from the host fields.
     */
    private final Object loadArticles(FacebookEventParams... facebookEventParamsArr) {
        x_2 articleLoader = (x_2) this.host;
        articleLoader.a = facebookEventParamsArr[0].action;
        Context context = (Context) articleLoader.c;
        // Action 15 reuses or creates the list in b and clears it first, so a failed request
        // leaves it empty. It requests validfrom 0 and 10 rows.
        if (articleLoader.a == 15) {
            try {
                ArrayList arrayList = (ArrayList) articleLoader.b;
                if (arrayList == null) {
                    articleLoader.b = new ArrayList();
                } else {
                    arrayList.clear();
                }
                AppPrefs.getInstance();
                HttpResponse downloadJson = AppUtils.downloadJson("https://news.backend.example/articles/" + facebookEventParamsArr[0].id + "/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/validfrom/0/rownum/10/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson.code != 200) {
                    return Boolean.FALSE;
                }
                JSONArray jSONArray = new JSONArray(downloadJson.body);
                jSONArray.length();
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    ItemData parseArticleData = backup.BackupUtils.parseArticle(jSONObject, context);
                    // A missing or malformed commentstext only drops that article's comments; the
                    // article is still added.
                    try {
                        JSONArray jSONArray2 = new JSONArray(jSONObject.getString("commentstext"));
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            CommentItemData parseCommentDataWithUser = backup.BackupUtils.parsePostComment(jSONArray2.getJSONObject(i2), context);
                            if (parseArticleData.comments == null) {
                                parseArticleData.comments = new ArrayList<>();
                            }
                            parseArticleData.comments.add(parseCommentDataWithUser);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing media field, unlike comments, throws to the outer catch. The load
                    // then returns FALSE, keeping the articles parsed so far in b.
                    JSONArray jSONArray3 = new JSONArray(jSONObject.getString("media"));
                    for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                        ItemMediaData parseMediaData = backup.BackupUtils.parseMediaData(jSONArray3.getJSONObject(i3));
                        if (parseArticleData.mediaList == null) {
                            parseArticleData.mediaList = new ArrayList<>();
                        }
                        parseArticleData.mediaList.add(parseMediaData);
                    }
                    ((ArrayList) articleLoader.b).add(parseArticleData);
                    i++;
                }
                return Boolean.TRUE;
            } catch (Exception e2) {
                e2.printStackTrace();
                return Boolean.FALSE;
            }
        }
        if (articleLoader.a == 5) {
            try {
                AppPrefs.getInstance();
                // Both stored timestamps default to "0" when nothing has been saved.
                String string = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getString("LAST_VALIDFROM_TIMESTAMP", "0");
                AppPrefs.getInstance();
                String string2 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getString("LAST_COMMUNITY_TIMESTAMP", "0");
                AppPrefs.getInstance();
                AppPrefs.getInstance();
                HttpResponse downloadJson2 = AppUtils.downloadJson("https://comm.backend.example/newarticlescountforum/" + facebookEventParamsArr[0].id + "/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/lastarticletimestap/" + string + "/lastcommunitytimestamp/" + PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getString("LAST_COMMUNITY_TIMESTAMP", "0") + "/forumid/1/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson2.code == 200) {
                    JSONObject jSONObject2 = new JSONObject(downloadJson2.body);
                    if (((ArticleCounts) articleLoader.e) == null) {
                        articleLoader.e = new ArticleCounts();
                    }
                    // A stored timestamp of "0" yields -1 instead of the server count. For
                    // example, with no saved article timestamp, newArticles is -1 even if the
                    // reply says 7.
                    if (string.equals("0")) {
                        ((ArticleCounts) articleLoader.e).newArticles = -1;
                    } else {
                        ((ArticleCounts) articleLoader.e).newArticles = jSONObject2.getInt("count");
                    }
                    ((ArticleCounts) articleLoader.e).communityLive = jSONObject2.getInt("communitylive");
                    // Posts follow the same rule against the community timestamp, while
                    // communityLive is always taken from the reply.
                    if (string2.equals("0")) {
                        ((ArticleCounts) articleLoader.e).newPosts = -1;
                    } else {
                        ((ArticleCounts) articleLoader.e).newPosts = jSONObject2.getInt("postcount");
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Counts are delivered only through e, and the result is FALSE even when they were
            // read.
            return Boolean.FALSE;
        }
        // Action 9 fetches up to 15 hints for the encoded query. b is cleared only after a 200
        // reply, so on failure it keeps the previous hints.
        if (articleLoader.a == 9) {
            try {
                facebookEventParamsArr[0].searchQuery = Uri.encode(facebookEventParamsArr[0].searchQuery, "utf-back");
                AppPrefs.getInstance();
                AppPrefs.getInstance();
                HttpResponse downloadJson3 = AppUtils.downloadJson("https://news.backend.example/searchhint/" + facebookEventParamsArr[0].id + "/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/searchquery/" + facebookEventParamsArr[0].searchQuery + "/rownum/15/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson3.code == 200) {
                    JSONArray jSONArray4 = new JSONArray(downloadJson3.body);
                    int length = jSONArray4.length();
                    if (((ArrayList) articleLoader.b) == null) {
                        articleLoader.b = new ArrayList();
                    } else {
                        ((ArrayList) articleLoader.b).clear();
                    }
                    // An empty reply leaves b empty, and a non-empty one fills it; both return
                    // FALSE.
                    if (length == 0) {
                        return Boolean.FALSE;
                    }
                    int i4 = 0;
                    while (i4 < length) {
                        JSONObject jSONObject3 = jSONArray4.getJSONObject(i4);
                        ItemData parseArticleData2 = backup.BackupUtils.parseArticle(jSONObject3, context);
                        JSONArray jSONArray5 = new JSONArray(jSONObject3.getString("media"));
                        int i5 = 0;
                        while (i5 < jSONArray5.length()) {
                            ItemMediaData parseMediaData2 = backup.BackupUtils.parseMediaData(jSONArray5.getJSONObject(i5));
                            if (parseArticleData2.mediaList == null) {
                                parseArticleData2.mediaList = new ArrayList<>();
                            }
                            parseArticleData2.mediaList.add(parseMediaData2);
                            i5++;
                        }
                        ((ArrayList) articleLoader.b).add(parseArticleData2);
                        i4++;
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            return Boolean.FALSE;
        }
        // Action 10 is handled below; any action other than 15, 5, 9 and 10 returns FALSE with no
        // request.
        if (articleLoader.a != 10) {
            return Boolean.FALSE;
        }
        // str stays null unless a URL could be built, and the check below uses that to skip the
        // request.
        String str = null;
        try {
            facebookEventParamsArr[0].searchQuery = Uri.encode(facebookEventParamsArr[0].searchQuery, "utf-back");
            FavoritesStore favoritesStore = (FavoritesStore) articleLoader.d;
            if (favoritesStore == null) {
                if (((ArrayList) articleLoader.b) != null) {
                    ((ArrayList) articleLoader.b).clear();
                }
                return Boolean.FALSE;
            } else {
                // The favourites are serialized with serialize(true), encoded, and sent as the ids
                // segment along with the encoded query and a 15-row limit.
                String favoriteIds = favoritesStore.serialize(true);
                String encode = Uri.encode(favoriteIds, "utf-back");
                // When the encoded ids are empty, no URL is built and the method returns FALSE
                // without touching b.
                if (encode.length() != 0) {
                    AppPrefs.getInstance();
                    AppPrefs.getInstance();
                    str = "https://news.backend.example/searchhintfavorites/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/searchquery/" + facebookEventParamsArr[0].searchQuery + "/rownum/15/ids/" + encode;
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // No favorites to search in: no request, and the hints are cleared.
        if (str == null) {
            return Boolean.FALSE;
        }
        // This request sits outside the try, so anything it throws propagates out of
        // doInBackground.
        HttpResponse downloadJson4 = AppUtils.downloadJson(str);
        try {
            if (downloadJson4.code == 200) {
                JSONArray jSONArray6 = new JSONArray(downloadJson4.body);
                int length2 = jSONArray6.length();
                if (((ArrayList) articleLoader.b) == null) {
                    articleLoader.b = new ArrayList();
                } else {
                    ((ArrayList) articleLoader.b).clear();
                }
                // As with action 9, b is cleared after a 200 reply and refilled, and FALSE is
                // returned either way.
                if (length2 == 0) {
                    return Boolean.FALSE;
                }
                int i6 = 0;
                while (i6 < length2) {
                    JSONObject jSONObject4 = jSONArray6.getJSONObject(i6);
                    ItemData parseArticleData3 = backup.BackupUtils.parseArticle(jSONObject4, context);
                    JSONArray jSONArray7 = new JSONArray(jSONObject4.getString("media"));
                    int i7 = 0;
                    while (i7 < jSONArray7.length()) {
                        ItemMediaData parseMediaData3 = backup.BackupUtils.parseMediaData(jSONArray7.getJSONObject(i7));
                        if (parseArticleData3.mediaList == null) {
                            parseArticleData3.mediaList = new ArrayList<>();
                        }
                        parseArticleData3.mediaList.add(parseMediaData3);
                        i7++;
                    }
                    ((ArrayList) articleLoader.b).add(parseArticleData3);
                    i6++;
                }
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        return Boolean.FALSE;
    }

    /**
     * Serves actions 16 (photo posts), 14 (notification count), 13 (post count), 9 (community
     * search hints) and 11 (groups), with params[0].action stored in the host's position. Lists go
     * to text, groups to mode, and counts to padding and mark, where onPostExecute reads them
     * back. Each action returns TRUE only when its reply was 200 and parsed, and exceptions give
     * FALSE.
     */
    private Object loadGroups(FacebookEventParams... facebookEventParamsArr) {
        Boolean bool = Boolean.FALSE;
        MessageEncoder messageEncoder = (MessageEncoder) this.host;
        messageEncoder.position = facebookEventParamsArr[0].action;
        Context context = (Context) messageEncoder.output;
        // Action 16 clears or creates the list first, then requests photo posts with the
        // application id fixed at 4 rather than the one in the parameters.
        if (messageEncoder.position == 16) {
            try {
                ArrayList arrayList = (ArrayList) messageEncoder.text;
                if (arrayList == null) {
                    messageEncoder.text = new ArrayList();
                } else {
                    arrayList.clear();
                }
                AppPrefs.getInstance();
                HttpResponse downloadJson = AppUtils.downloadJson("https://comm.backend.example/photoposts/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/4/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson.code == 200) {
                    JSONArray jSONArray = new JSONArray(downloadJson.body);
                    jSONArray.length();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        ItemData parsePostData = backup.BackupUtils.parsePost(jSONObject, context);
                        JSONArray jSONArray2 = new JSONArray(jSONObject.getString("media"));
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            ItemMediaData parseMediaData = backup.BackupUtils.parseMediaData(jSONArray2.getJSONObject(i2));
                            if (parsePostData.mediaList == null) {
                                parsePostData.mediaList = new ArrayList<>();
                            }
                            parsePostData.mediaList.add(parseMediaData);
                        }
                        ((ArrayList) messageEncoder.text).add(parsePostData);
                    }
                    // TRUE even when the array was empty, in which case the list is left empty.
                    return Boolean.TRUE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
        if (messageEncoder.position == 14) {
            try {
                AppPrefs.getInstance();
                AppPrefs.getInstance();
                HttpResponse downloadJson2 = AppUtils.downloadJson("https://comm.backend.example/notificationcount/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/forumid/1/userid/" + facebookEventParamsArr[0].otherUserId + "/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson2.code == 200) {
                    // The count is stored in padding, and onPostExecute passes it on only for
                    // action 14.
                    messageEncoder.padding = new JSONObject(downloadJson2.body).getInt("notificationcount");
                    return Boolean.TRUE;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return bool;
        }
        if (messageEncoder.position == 13) {
            try {
                AppPrefs.getInstance();
                AppPrefs.getInstance();
                // Uses a fixed query of forum 1, loadedsofar 0 and 10 rows, and only postcount is
                // read, into mark.
                HttpResponse downloadJson3 = AppUtils.downloadJson("https://comm.backend.example/postcount/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/forumid/1/loadedsofar/0/userid/" + facebookEventParamsArr[0].otherUserId + "/rownum/10/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson3.code == 200) {
                    messageEncoder.mark = new JSONObject(downloadJson3.body).getInt("postcount");
                    return Boolean.TRUE;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return bool;
        }
        if (messageEncoder.position != 11) {
            if (messageEncoder.position != 9) {
                return bool;
            }
            try {
                // Action 9 creates the list if absent but never clears it here, so hints are
                // appended to whatever text already holds. Each hint needs both media and
                // poststext arrays, and a missing one aborts with FALSE.
                facebookEventParamsArr[0].searchQuery = Uri.encode(facebookEventParamsArr[0].searchQuery, "utf-back");
                AppPrefs.getInstance();
                AppPrefs.getInstance();
                HttpResponse downloadJson4 = AppUtils.downloadJson("https://comm.backend.example/searchhintcommunity/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/forumid/1/searchquery/" + facebookEventParamsArr[0].searchQuery + "/rownum/15/locale/" + Locale.getDefault().getLanguage());
                if (downloadJson4.code != 200) {
                    return bool;
                }
                JSONArray jSONArray3 = new JSONArray(downloadJson4.body);
                for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                    JSONObject jSONObject2 = jSONArray3.getJSONObject(i3);
                    ItemData parsePostData2 = backup.BackupUtils.parsePost(jSONObject2, context);
                    JSONArray jSONArray4 = new JSONArray(jSONObject2.getString("media"));
                    for (int i4 = 0; i4 < jSONArray4.length(); i4++) {
                        ItemMediaData parseMediaData2 = backup.BackupUtils.parseMediaData(jSONArray4.getJSONObject(i4));
                        if (parsePostData2.mediaList == null) {
                            parsePostData2.mediaList = new ArrayList<>();
                        }
                        parsePostData2.mediaList.add(parseMediaData2);
                    }
                    JSONArray jSONArray5 = new JSONArray(jSONObject2.getString("poststext"));
                    for (int i5 = 0; i5 < jSONArray5.length(); i5++) {
                        CommentItemData parseCommentData = backup.BackupUtils.parseCommentItem(jSONArray5.getJSONObject(i5), context);
                        if (parsePostData2.comments == null) {
                            parsePostData2.comments = new ArrayList<>();
                        }
                        parsePostData2.comments.add(parseCommentData);
                    }
                    if (((ArrayList) messageEncoder.text) == null) {
                        messageEncoder.text = new ArrayList();
                    }
                    ((ArrayList) messageEncoder.text).add(parsePostData2);
                }
                return Boolean.TRUE;
            } catch (Exception e4) {
                e4.printStackTrace();
                return bool;
            }
        }
        try {
            facebookEventParamsArr[0].searchQuery = Uri.encode(facebookEventParamsArr[0].searchQuery, "utf-back");
            AppPrefs.getInstance();
            AppPrefs.getInstance();
            // Groups are fetched for the user id stored in AppPrefs rather than one from the
            // parameters.
            HttpResponse downloadJson5 = AppUtils.downloadJson("https://comm.backend.example/groups/apikey/" + facebookEventParamsArr[0].apiKey + "/apisecret/" + facebookEventParamsArr[0].apiSecret + "/applicationid/" + facebookEventParamsArr[0].appId + "/userid/" + AppPrefs.getUserId() + "/locale/" + Locale.getDefault().getLanguage());
            if (downloadJson5.code != 200) {
                return bool;
            }
            JSONArray jSONArray6 = new JSONArray(downloadJson5.body);
            int length = jSONArray6.length();
            // mode is either created with an empty groups list or has its list cleared, so an
            // empty reply returns FALSE with no earlier groups left behind.
            if (((Groups) messageEncoder.mode) == null) {
                messageEncoder.mode = new Groups();
                ((Groups) messageEncoder.mode).groups = new ArrayList();
            } else {
                ((Groups) messageEncoder.mode).groups.clear();
            }
            if (length == 0) {
                return bool;
            }
            for (int i6 = 0; i6 < length; i6++) {
                ((Groups) messageEncoder.mode).groups.add(backup.BackupUtils.parseGroupData(jSONArray6.getJSONObject(i6)));
            }
            return Boolean.TRUE;
        } catch (Exception e5) {
            e5.printStackTrace();
            return bool;
        }
    }

    /**
     * Runs on the UI thread and delivers each task's outcome from the host fields filled in the
     * background. For types 1, 2 and 4 to 7, an exception in the delivery is caught and logged
     * instead of propagating.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.taskType) {
            case 1:
                Boolean bool = (Boolean) obj;
                z0_2 socialState = (z0_2) this.host;
                try {
                    ResultListener resultListener = (ResultListener) socialState.D;
                    // Nothing is reported when the listener is null. The id is passed only for
                    // registration (7, 8). The text is the user name for 7 and 8, the rename
                    // outcome for 18, and empty otherwise.
                    if (resultListener != null) {
                        int i = socialState.y;
                        String str2 = "";
                        if (i == 7 || i == 8) {
                            str2 = (String) socialState.A;
                        } else if (i == 18) {
                            str2 = (String) socialState.B;
                        }
                        resultListener.onSelected(i, (i == 7 || i == 8) ? socialState.z : 0, str2, bool);
                        break;
                    }
                } catch (Exception e) {
                    Log.e("SocUpdAsyncTaskTaskFrag", "onPostExecute", e);
                    break;
                }
                break;
            case 2:
                Boolean bool2 = (Boolean) obj;
                MessageEncoder messageEncoder = (MessageEncoder) this.host;
                try {
                    GroupsListener groupsListener = (GroupsListener) messageEncoder.version;
                    int i2 = messageEncoder.position;
                    // The count depends on the action: 13 passes mark, 14 passes padding, anything
                    // else 0. For example, action 14 with padding 3 passes 3. The list and groups
                    // are passed as held, possibly null.
                    int i3 = i2 == 13 ? messageEncoder.mark : 0;
                    int i4 = i2 == 14 ? messageEncoder.padding : i3;
                    groupsListener.onGroupsLoaded(i2, bool2, i4, (ArrayList) messageEncoder.text, (Groups) messageEncoder.mode);
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            case 3:
                Boolean bool3 = (Boolean) obj;
                TargetHolder resultHandler = (TargetHolder) this.host;
                // A null result is reported to the fragment as failure.
                if (bool3 == null) {
                    ((ForumFragment) resultHandler.target).onActionResult(false);
                    break;
                } else {
                    ((ForumFragment) resultHandler.target).onActionResult(bool3.booleanValue());
                    break;
                }
            case 4:
                Boolean bool4 = (Boolean) obj;
                PostSender postSender = (PostSender) this.host;
                try {
                    ((CreatePollActivity) postSender.helper).finishWithResult(postSender.item, bool4.booleanValue());
                    postSender.item = null;
                    break;
                } catch (Exception e3) {
                    Log.e("SendPoll", "onPostExecute", e3);
                    break;
                }
            case 5:
                Boolean bool5 = (Boolean) obj;
                PostEndpoints postEndpoints = (PostEndpoints) this.host;
                PostCallback postCallback = postEndpoints.callback;
                try {
                    // Only a successful send hands over the built item; a failure passes null. The
                    // host's item is cleared in both cases.
                    if (bool5.booleanValue()) {
                        postCallback.PostDone(postEndpoints.item, bool5.booleanValue());
                    } else {
                        postCallback.PostDone(null, bool5.booleanValue());
                    }
                    postEndpoints.item = null;
                    break;
                } catch (Exception e4) {
                    Log.e("SendPost", "onPostExecute", e4);
                    break;
                }
            case 6:
                Boolean bool6 = (Boolean) obj;
                PhotoUploadConfig photoUploadConfig = (PhotoUploadConfig) this.host;
                try {
                    // The Boolean is ignored here. Success is judged from the HttpResponse stored
                    // by uploadPhoto, whose body is returned as the "url" extra with result code 1
                    // before the activity finishes.
                    PhotoUploader photoUploader = photoUploadConfig.uploader;
                    bool6.booleanValue();
                    HttpResponse httpResponse = photoUploadConfig.user;
                    UploadPhotoActivity uploadPhotoActivity = (UploadPhotoActivity) photoUploader;
                    if (uploadPhotoActivity.uploadHelper != null) {
                        uploadPhotoActivity.uploadHelper.dismiss();
                    }
                    uploadPhotoActivity.sendButton.setEnabled(true);
                    if (httpResponse.code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("url", httpResponse.body);
                        uploadPhotoActivity.setResult(1, intent);
                        uploadPhotoActivity.finish();
                        break;
                    } else {
                        // On failure the error message is shown (0 is View.VISIBLE), and the
                        // activity stays open with the send button enabled.
                        uploadPhotoActivity.errorMessage.setVisibility(0);
                        break;
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    break;
                }
            case 7:
                Boolean bool7 = (Boolean) obj;
                x_2 articleLoader = (x_2) this.host;
                try {
                    NativeAdListener nativeAdListener = (NativeAdListener) articleLoader.f;
                    int i5 = articleLoader.a;
                    // Counts are passed only for action 5. For the other actions e is set to null
                    // first, so the listener receives counts only after a count request.
                    if (articleLoader.a != 5) {
                        articleLoader.e = null;
                    }
                    nativeAdListener.onNativeAdLoaded(i5, (ArticleCounts) articleLoader.e, (ArrayList) articleLoader.b);
                    break;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    break;
                }
            case 8:
                // Resets the PIN dialog once the delay ends: the status text and all four boxes
                // are emptied, the entered PIN is cleared and locked is set to false.
                PinEntryDialog pinEntryDialog = (PinEntryDialog) this.host;
                pinEntryDialog.statusMessage.setText("");
                pinEntryDialog.pinBoxes[0].setText("");
                pinEntryDialog.pinBoxes[1].setText("");
                pinEntryDialog.pinBoxes[2].setText("");
                pinEntryDialog.pinBoxes[3].setText("");
                pinEntryDialog.enteredPin = "";
                pinEntryDialog.locked = false;
                break;
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        // Type 8 skips the base call, and other types call AsyncTask's default.
        switch (this.taskType) {
            case 8:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override // android.os.AsyncTask
    public void onProgressUpdate(Object[] objArr) {
        // Type 8 ignores progress, and other types defer to AsyncTask's default.
        switch (this.taskType) {
            case 8:
                return;
            default:
                super.onProgressUpdate(objArr);
                return;
        }
    }

    /**
     * Builds the local copy of the post in the host item, then sends the post, its images and the
     * finish call in that order. The item must be filled before sendPost, which encodes title and
     * body in place. Returns TRUE when every step succeeds or when the server reply is handled as
     * a ban.
     */
    private Object doSendPost(PostParams... postParamsArr) {
        Boolean bool = Boolean.FALSE;
        PostParams postParams = postParamsArr[0];
        PostEndpoints postEndpoints = (PostEndpoints) this.host;
        postEndpoints.item = new ItemData();
        Context context = postEndpoints.context;
        // dateCreated holds the epoch milliseconds as text. relativeDate is the localized relative
        // time cut at the first comma, so "X, Y" becomes "X", and a formatting failure leaves it
        // null.
        long currentTimeMillis = System.currentTimeMillis();
        postEndpoints.item.dateCreated = "" + currentTimeMillis;
        String relativeDate;
        try {
            // 60000 ms gives minute resolution, and 604800000 ms (7 days) is the age beyond which
            // a date is shown instead of relative text.
            relativeDate = (String) DateUtils.getRelativeDateTimeString(context, currentTimeMillis, 60000L, 604800000L, 0);
            int indexOf = relativeDate.indexOf(",");
            if (indexOf > 0) {
                relativeDate = relativeDate.substring(0, indexOf);
            }
        } catch (Exception e) {
            Log.e("SendPost", "getLocalizedDate", e);
            relativeDate = null;
        }
        postEndpoints.item.relativeDate = relativeDate;
        postEndpoints.item.title = postParams.title;
        postEndpoints.item.body = postParams.body;
        ItemData itemData = postEndpoints.item;
        AppPrefs.getInstance();
        itemData.authorName = AppPrefs.getUserName();
        ItemData itemData2 = postEndpoints.item;
        AppPrefs.getInstance();
        itemData2.thumbPath = AppPrefs.getUserPhoto();
        postEndpoints.item.sessionKey = ActivityUtils.getUserKey();
        try {
            // A post with no images is sent with published 1. With images it is sent with 0, and
            // finishPost is called after the uploads.
            boolean z = postParams.images == null || postParams.images.size() <= 0;
            int postId = sendPost(postParams, z ? 1 : 0);
            // A result of 0 from sendPost means the create call failed.
            if (postId <= 0) {
                return bool;
            }
            boolean isUserBanned = AppUtils.isUserBanned(context.getApplicationContext());
            // A postid of 1 is handled as a ban: the local flag is set, status 1 is reported, and
            // TRUE is returned without uploading images or calling finish.
            if (postId == 1) {
                if (!isUserBanned) {
                    AppUtils.setUserBanned(context.getApplicationContext(), true);
                }
                AdvertIdManager.updateTransactionUserStatus(context, postParams.userId, postParams.apiKey, postParams.apiSecret, postParams.appId, 1);
                return Boolean.TRUE;
            }
            // Any other id clears a local ban and reports status 0 before the id is stored on the
            // item.
            if (isUserBanned) {
                AppUtils.setUserBanned(context.getApplicationContext(), false);
                AdvertIdManager.updateTransactionUserStatus(context, postParams.userId, postParams.apiKey, postParams.apiSecret, postParams.appId, 0);
            }
            postEndpoints.item.id = postId;
            if (z) {
                return Boolean.TRUE;
            }
            int size = postParams.images.size();
            // Null images are skipped. The first upload that doesn't return 200 aborts with FALSE,
            // leaving earlier images uploaded and finishPost not called.
            for (int i = 0; i < size; i++) {
                BitmapHolder bitmapHolder = (BitmapHolder) postParams.images.get(i);
                if (bitmapHolder != null && sendImage(postParams, bitmapHolder.bitmap, postId).code != 200) {
                    return bool;
                }
            }
            return Boolean.valueOf(finishPost(postParams, postId));
        } catch (Exception e2) {
            Log.e("SendPost", "doInBackground", e2);
            return bool;
        }
    }

    /**
     * Follows the same flow as doSendPost for a poll: it builds the local item, creates the poll,
     * uploads each option, then calls finishPoll. The item title is the plain poll title, read
     * before sendPoll encodes it in place.
     */
    private Object doSendPoll(PollData2... pollData2Arr) {
        Boolean bool = Boolean.FALSE;
        PollData2 pollData2 = pollData2Arr[0];
        PostSender postSender = (PostSender) this.host;
        postSender.item = new ItemData();
        Context context = postSender.context;
        long currentTimeMillis = System.currentTimeMillis();
        postSender.item.dateCreated = "" + currentTimeMillis;
        String relativeDate;
        try {
            relativeDate = (String) DateUtils.getRelativeDateTimeString(context, currentTimeMillis, 60000L, 604800000L, 0);
            int indexOf = relativeDate.indexOf(",");
            if (indexOf > 0) {
                relativeDate = relativeDate.substring(0, indexOf);
            }
        } catch (Exception e) {
            Log.e("SendPoll", "getLocalizedDate", e);
            relativeDate = null;
        }
        postSender.item.relativeDate = relativeDate;
        postSender.item.title = pollData2.type;
        ItemData itemData = postSender.item;
        AppPrefs.getInstance();
        itemData.authorName = AppPrefs.getUserName();
        ItemData itemData2 = postSender.item;
        AppPrefs.getInstance();
        itemData2.thumbPath = AppPrefs.getUserPhoto();
        postSender.item.sessionKey = ActivityUtils.getUserKey();
        try {
            int sendPoll = sendPoll(pollData2);
            if (sendPoll <= 0) {
                return bool;
            }
            boolean isUserBanned = AppUtils.isUserBanned(context.getApplicationContext());
            // Ban handling matches doSendPost: id 1 sets the ban and returns TRUE at once, and any
            // other id clears a local ban.
            if (sendPoll == 1) {
                if (!isUserBanned) {
                    AppUtils.setUserBanned(context.getApplicationContext(), true);
                }
                AdvertIdManager.updateTransactionUserStatus(context, pollData2.id, pollData2.question, pollData2.imageUrl, pollData2.votes, 1);
                return Boolean.TRUE;
            }
            if (isUserBanned) {
                AppUtils.setUserBanned(context.getApplicationContext(), false);
                AdvertIdManager.updateTransactionUserStatus(context, pollData2.id, pollData2.question, pollData2.imageUrl, pollData2.votes, 0);
            }
            postSender.item.id = sendPoll;
            // Every poll goes through the option uploads and finishPoll. Null options are skipped,
            // and the first failing option returns FALSE. A null options list throws and gives
            // FALSE.
            int size = pollData2.options.size();
            for (int i = 0; i < size; i++) {
                ComposerViews composerViews = (ComposerViews) pollData2.options.get(i);
                if (composerViews != null && sendPollChoice(pollData2, composerViews, sendPoll).code != 200) {
                    return bool;
                }
            }
            // The finish call's outcome becomes the task result.
            return Boolean.valueOf(finishPoll(pollData2, sendPoll));
        } catch (Exception e2) {
            Log.e("SendPoll", "doInBackground", e2);
            return bool;
        }
    }

    /**
     * Acts only for a positive user id while the device is marked banned locally. It builds the
     * path segments in order, then requests the URL that AppStatics.b returns for them. Errors are
     * only logged.
     */
    public void updateBannedUserFlag(int i, int i2, String str, String str2) {
        try {
            if (i <= 0 || !AppUtils.isUserBanned(((Context) ((z0_2) this.host).C).getApplicationContext())) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add("updatebanned");
            arrayList.add("apikey");
            arrayList.add(str);
            arrayList.add("apisecret");
            arrayList.add(str2);
            arrayList.add("applicationid");
            arrayList.add(String.valueOf(i2));
            arrayList.add("userid");
            arrayList.add(String.valueOf(i));
            AppPrefs.getInstance();
            AppUtils.downloadJson(AppStatics.b(arrayList));
        } catch (Exception e) {
            Log.e("SocUpdAsyncTaskTaskFrag", "updateBannedUserFlag", e);
        }
    }

    /**
     * Appends one media entry holding the reply's fullpath to the host item, creating the list on
     * first use. A reply without fullpath is logged and nothing is added.
     */
    public void updatePostImage(String str) {
        PostEndpoints postEndpoints = (PostEndpoints) this.host;
        try {
            if (postEndpoints.item.mediaList == null) {
                postEndpoints.item.mediaList = new ArrayList<>();
            }
            ItemMediaData itemMediaData = new ItemMediaData();
            itemMediaData.fullPath = new JSONObject(str).getString("fullpath");
            postEndpoints.item.mediaList.add(itemMediaData);
        } catch (Exception e) {
            Log.e("SendPost", "updateItemData", e);
        }
    }

    /**
     * Adds the uploaded option to the item's poll list with the server's pollchoiceid, the option
     * text and poll id i. A fullpath of the literal text "null" is stored as null, so an option
     * without an image carries no image path.
     */
    public void updatePollChoice(String str, ComposerViews composerViews, int i) {
        PostSender postSender = (PostSender) this.host;
        try {
            if (postSender.item.pollList == null) {
                postSender.item.pollList = new ArrayList<>();
            }
            PollData pollData = new PollData();
            JSONObject jSONObject = new JSONObject(str);
            pollData.optionImage = jSONObject.getString("fullpath");
            if (pollData.optionImage != null && pollData.optionImage.contentEquals("null")) {
                pollData.optionImage = null;
            }
            pollData.id = jSONObject.getInt("pollchoiceid");
            pollData.optionTitle = composerViews.text;
            pollData.postId = i;
            postSender.item.pollList.add(pollData);
        } catch (Exception e) {
            Log.e("SendPoll", "updateItemData", e);
        }
    }

    /**
     * Uploads imageData.thumbnail as a JPEG, with caption, url, width and height filling the
     * x-apikey, x-apisecret, x-appid and x-userid headers. The outcome is left in the host's user
     * response. The Boolean result is always FALSE and is ignored by onPostExecute.
     */
    private final Object uploadPhoto(ImageData... imageDataArr) {
        ImageData imageData = imageDataArr[0];
        PhotoUploadConfig photoUploadConfig = (PhotoUploadConfig) this.host;
        // Created fresh for each run and preset to 500, so onPostExecute never sees an earlier
        // upload's response and any failure reads as 500.
        photoUploadConfig.user = new HttpResponse();
        photoUploadConfig.user.code = 500;
        Bitmap bitmap = imageData.thumbnail;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(PhotoUploadConfig.UPLOAD_URL).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setChunkedStreamingMode(524288);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("x-apikey", imageData.caption);
            httpURLConnection.setRequestProperty("x-apisecret", imageData.url);
            httpURLConnection.setRequestProperty("x-appid", "" + imageData.width);
            httpURLConnection.setRequestProperty("x-userid", "" + imageData.height);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes("--*****\r\nContent-Disposition: form-data; name=\"upfile\";filename=\"nekoime\"\r\nContent-Type: image/jpeg\r\n");
            dataOutputStream.writeBytes("\r\n");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            dataOutputStream.write(byteArray, 0, byteArray.length);
            dataOutputStream.writeBytes("\r\n");
            dataOutputStream.writeBytes("--*****--\r\n");
            byteArrayOutputStream.close();
            dataOutputStream.flush();
            dataOutputStream.close();
            // A non-200 status leaves code 500 and no body, which onPostExecute shows as the error
            // message.
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                photoUploadConfig.user.body = sb.toString();
                photoUploadConfig.user.code = 200;
                bufferedReader.close();
            }
            httpURLConnection.disconnect();
            return Boolean.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }
}
