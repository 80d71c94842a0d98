// Stand-in for the Youzan spiderman SDK's cached resource URL (CacheUrl): tells images and scripts
// apart by the path's extension; getMd5() is the hex MD5 of the URL, the key in the size indexes.
package com.youzan.spiderman.cache;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CacheUrl {
    private final String url;
    private final String path;

    public CacheUrl(String url) {
        this.url = url;
        this.path = Uri.parse(url).getPath().toLowerCase(Locale.US);
    }

    public boolean isImg() {
        return path.matches(".*\\.(png|jpe?g|gif|webp)");
    }

    public boolean isScript() {
        return path.endsWith(".js");
    }

    public String getMd5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
