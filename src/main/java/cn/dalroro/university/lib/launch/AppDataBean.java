/*
 * Holds launch data that fastjson parses from a JSON string into the public fields.
 * TribeLauncherActivity reads contentId, shareId, did, uid, channel and activityId from it to
 * record a share-in.
 */
package cn.dalroro.university.lib.launch;

import androidx.annotation.Keep;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

@Keep
public class AppDataBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    public String route;
    public String uid;
    public String did;
    public String shareId;
    public String channel;
    public String activityId;
    public String contentId;

    /**
     * Every field is quoted, so a null field prints as 'null'. trackShareInApp uses this form in
     * its log line.
     */
    @Override
    public String toString() {
        return "AppDataBean{" +
                "route='" + route + '\'' +
                ", uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", shareId='" + shareId + '\'' +
                ", channel='" + channel + '\'' +
                ", activityId='" + activityId + '\'' +
                ", contentId='" + contentId + '\'' +
                '}';
    }
}
