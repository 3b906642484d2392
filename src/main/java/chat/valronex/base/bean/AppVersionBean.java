/*
 * Holds the server's description of the newest app version in the nested DataBean, which is
 * Parcelable so it can be passed between screens in an Intent or Bundle. The fields have getters
 * but no setters, and outside the parcel constructor nothing shown here assigns them.
 */
package chat.valronex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version the server offers.
 */
public class AppVersionBean {

    public static class DataBean implements Parcelable {
        private String version;
        private int versionCode;
        private String content;
        /** 1: the update is forced */
        private int tconstraint;
        private String apkUrl;

        /**
         * Reads the fields in exactly the order writeToParcel writes them (string, int, string,
         * int, string). Changing either method alone scrambles the values.
         */
        protected DataBean(Parcel in) {
            version = in.readString();
            versionCode = in.readInt();
            content = in.readString();
            tconstraint = in.readInt();
            apkUrl = in.readString();
        }

        /**
         * Android calls this to rebuild DataBean objects and arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means none of the parcelled values is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeInt(versionCode);
            dest.writeString(content);
            dest.writeInt(tconstraint);
            dest.writeString(apkUrl);
        }

        public String getVersion() {
            return version;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getContent() {
            return content;
        }

        public int getTconstraint() {
            return tconstraint;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        @Override
        public String toString() {
            return "DataBean{version='" + version + "', versionCode=" + versionCode + ", content='" + content
                    + "', tconstraint=" + tconstraint + ", apkUrl='" + apkUrl + "'}";
        }
    }
}
