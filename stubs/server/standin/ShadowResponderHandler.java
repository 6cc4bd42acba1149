package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Host support for Robolectric: android-async-http 1.4.4 hands a request's answer to the main thread
 * through a handler that holds its response handler only weakly, so a garbage collection between the
 * answer and the main thread's turn (frequent under Robolectric) drops the answer. This keeps the
 * response handler as long as its messages are queued; the library works as it does otherwise.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

	@RealObject
	private Handler real;
	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
