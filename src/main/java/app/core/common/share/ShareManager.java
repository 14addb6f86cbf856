package app.core.common.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdatix.share.entity.ShareByWebProxyBean;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;

import java.util.List;

import app.core.sharelib.image.ShareImage;

/**
 * Shares a page: getInstance() starts a share, the with* calls describe it and build(activity) offers it
 * through the system's share sheet (the share SDK's own panel is not in this build), as the title, the
 * text and, for web pages or with withAddLink, the link. The picture goes as its address.
 */
public class ShareManager {
    private String title;
    private String desc;
    private String targetUrl;
    private ShareImage image;
    private ShareType type = ShareType.WEB;
    private boolean addLink = true;

    /** a new share */
    public static ShareManager getInstance() {
        return new ShareManager();
    }

    public ShareManager withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareManager withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ShareManager withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareManager withQmImage(ShareImage image) {
        this.image = image;
        return this;
    }

    public ShareManager withType(ShareType type) {
        this.type = type;
        return this;
    }

    /** whether the link goes with the text */
    public ShareManager withAddLink(boolean addLink) {
        this.addLink = addLink;
        return this;
    }

    /** the tracking section of the share panel; the system share sheet reports nothing to it */
    public ShareManager withTrackerSecId(long secId) {
        return this;
    }

    public void build(Activity activity) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc);
        }
        String link = type == ShareType.IMAGE ? (image == null ? null : image.getUrl()) : targetUrl;
        if ((addLink || type == ShareType.IMAGE) && !TextUtils.isEmpty(link)) {
            text.append(text.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }

    /**
     * Shares what a page set per platform: the first entry for a platform goes to the share sheet; when
     * the page set only the copy-link entry, its link is copied.
     */
    public void shareWithShareInfoList(Activity activity, List<ShareByWebProxyBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (ShareByWebProxyBean bean : beans) {
            if (bean.getPlateformType() != SharePlatform.COPY) {
                withTitle(bean.getTitle()).withDesc(bean.getDesc()).withTargetUrl(bean.getWebpageUrl())
                        .withQmImage(new ShareImage(bean.getImgUrl()))
                        .withType(bean.getShareType() == null ? ShareType.WEB : bean.getShareType())
                        .build(activity);
                return;
            }
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", beans.get(0).getWebpageUrl()));
        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
    }
}
