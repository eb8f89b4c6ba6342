// Stand-in for Glide's generated API under its obfuscated name (a.b.a.b_2). It does no image work
// of its own: each call hands on to the real com.bumptech.glide.Glide.
package a.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class b_2 {

    private final RequestManager requestManager;
    private RequestBuilder<Drawable> requestBuilder;

    private b_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** Glide.with(context). */
    public static b_2 t(Context context) {
        return new b_2(Glide.with(context));
    }

    /** load(path). */
    public b_2 p(String path) {
        requestBuilder = requestManager.load(path);
        return this;
    }

    /** centerCrop(). */
    public b_2 d() {
        requestBuilder = requestBuilder.centerCrop();
        return this;
    }

    /** placeholder(resourceId). */
    public b_2 e0(int resourceId) {
        requestBuilder = requestBuilder.placeholder(resourceId);
        return this;
    }

    /** error(resourceId). */
    public b_2 m(int resourceId) {
        requestBuilder = requestBuilder.error(resourceId);
        return this;
    }

    /** into(view). */
    public void D0(ImageView view) {
        requestBuilder.into(view);
    }
}
