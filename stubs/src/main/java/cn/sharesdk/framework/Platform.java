// Stand-in for ShareSDK 2.x's cn.sharesdk.framework.Platform: a share target. The share services
// (QQ, WeChat) cannot be had here, so share() hands nothing on and nothing is ever shared.
package cn.sharesdk.framework;

import android.util.Log;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public abstract String getName();

    public void share(ShareParams params) {
        Log.w("ShareSDK", getName() + ": sharing is not available, nothing was shared");
    }

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
