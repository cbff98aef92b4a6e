/*
 * Sends the app's network calls to the backend through Volley and reports each result to one
 * MRequestListeners callback object. Every public request method takes a fresh integer id from a
 * shared counter, builds a POST request, gives it a 30 second timeout with no retries, queues it
 * and returns the id at once, before any response. The outcome arrives later through a matching
 * listener method, carrying a code (200 on success, 400 on failure), the parsed result or an error
 * message, and that same id so callers can match replies to calls. The form-encoded requests put
 * their body together in getParams and rewrite network errors in parseNetworkError. The JSON
 * requests build their body up front and unwrap the error body in their error listener. The same
 * instance also supplies an ImageLoader that shares the request queue.
 */
package se.bratenia.mlearning.model.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.User;
import se.bratenia.mlearning.model.impl.MRequestListeners;

/**
 * Each instance owns its own RequestQueue, image cache and id counter, so ids are unique only
 * within one helper, and two helpers can hand out the same id.
 */
public class MRequestHelper {

	private static final String TAG = MRequestHelper.class.getSimpleName();

	/**
	 * Read through getListener at the moment a response is delivered, not when the request is
	 * queued. Replacing it while requests are in flight sends their results to the new listener,
	 * and it must be set before the first response arrives.
	 */
	private MRequestListeners listeners;
	private Context context;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Socket timeout in milliseconds, 30 * 1000 = 30000, passed to every DefaultRetryPolicy below.
	 */
	private int TIMEOUT = 30*1000;
	/**
	 * Source of request ids; atomic so ids stay distinct when requests are started from more than
	 * one thread.
	 */
	private AtomicInteger idCounter = new AtomicInteger();

	/**
	 * Volley.newRequestQueue creates and starts the queue with its own worker threads, so requests
	 * can be added as soon as the constructor returns. The given context is kept for string
	 * lookups for the helper's whole lifetime.
	 */
	public MRequestHelper(Context context){

		this.context = context;
		this.queue =  Volley.newRequestQueue(getContext());
		this.imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			// LruCache's default sizeOf counts each entry as 1, so the limit of 10 means at most
			// ten bitmaps, whatever their pixel size; the eleventh URL put evicts the least
			// recently used one.
			private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}
		});
	}

	/**
	 * Returns the current value and then increments it, so the first id is 0, then 1, 2 and so on.
	 * After Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
	 */
	public int createId(){
		return idCounter.getAndIncrement();
	}

	///////// I N I T ///////////////////////////////////////////////////////////////////////////////////
	public int requestLogin(final String email, final String password, final String device, final int platformType, final String pushtoken, final boolean isAdmin){
		// Login is a form POST whose fields come from getParams. Unlike most of the methods below,
		// the URL pattern here is read straight from R.string.url_base_url rather than through
		// Util.getBaseUrl.
		final int requestId = createId();
		// BASE URL:
		String url = String.format(getContext().getString(R.string.url_base_url), getContext().getString(R.string.url_login));
		// The base URL string is a format pattern; String.format inserts the endpoint path as its
		// single argument to give the full URL.
		StringRequest loginRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Parsing runs inside this try, so a malformed body becomes a 400 callback instead
				// of an exception on the delivery thread.
				try{
					getListener().onLogin(200, MParserHelper.parseLogin(response), null, requestId, isAdmin);
				}
				catch(Throwable e){
					// The catch also covers a Throwable thrown by onLogin itself, so in that case
					// the listener gets a second call, with 400, for the same request id.
					// parseErrorMessage receives null here because there is no server text to
					// show.
					getListener().onLogin(400, null, MParserHelper.parseErrorMessage(getContext(), null), requestId, isAdmin);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// By the time this runs, parseNetworkError below has already replaced the error,
				// so getMessage is either the server's body text, the no-connection string, or the
				// original message, which may be null (for example on a timeout).
				getListener().onLogin(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId, isAdmin);
			}
		}){
			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				// Volley calls this on its network thread before the error listener. When the
				// server sent a body, the error is replaced by a plain VolleyError whose message
				// is that body, decoded with the platform default charset (UTF-8 on Android).
				if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
					volleyError = new VolleyError(new String(volleyError.networkResponse.data));
				}
				// Because a replacement from the step above is a plain VolleyError, this only
				// matches when there was no response body. A connection failure then carries the
				// localized no-internet text instead of Volley's exception message.
				if (volleyError instanceof NoConnectionError){
					volleyError = new VolleyError(getContext().getString(R.string.str_dialog_no_internet_connection));
				}

				return volleyError;
			}

			// Volley calls getParams lazily, when it encodes the request body on its network
			// thread, not when the request is built. The map is sent form-urlencoded.
			@Override
			protected Map<String, String> getParams() {
				return MBodyHelper.generateBodyForLogin(getContext(), email, password, device, platformType, pushtoken, isAdmin);
			}
		};
		// Zero retries means a single attempt; with no retries the backoff multiplier has no
		// effect.
		loginRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queuing returns at once. The listeners fire later on the main thread, which is Volley's
		// default delivery thread.
		getQueue().add(loginRequest);
		// The id is returned before any callback can run, so the caller can store it and compare
		// it with the id passed back to the listener.
		return requestId;
	}

	private Context getContext() {
		return context;
	}

	private RequestQueue getQueue() {
		return queue;
	}

	/**
	 * Returns the listener as currently set; every response and error callback in this class goes
	 * through here.
	 */
	public MRequestListeners getListener() {
		return listeners;
	}

	public void setListener(MRequestListeners listeners) {
		this.listeners = listeners;
	}

	/**
	 * Image loads made through this loader use the same request queue and the ten-entry bitmap
	 * cache set up in the constructor.
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public int requestProgram(final String token) {
		// Fetches programs with a form POST. The URL pattern comes from Util.getBaseUrl, unlike
		// login, which reads R.string.url_base_url directly.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_programs_grouped_by_clients));
		StringRequest programRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The raw body goes straight to parseProgram; unlike login there is no try around
				// it, so whatever parseProgram throws is not turned into a 400 callback here.
				getListener().onProgram(200, MParserHelper.parseProgram(response), null, requestId);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Debug.log(TAG, "requestProgram, onErrorResponse, error : " + error.getMessage());
				getListener().onProgram(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}){
			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				// Same rewriting as in requestLogin: the server body text when there is one,
				// otherwise the no-internet text for connection failures.
				if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
					volleyError = new VolleyError(new String(volleyError.networkResponse.data));
				}
				if (volleyError instanceof NoConnectionError){
					volleyError = new VolleyError(getContext().getString(R.string.str_dialog_no_internet_connection));
				}

				return volleyError;
			}

			@Override
			protected Map<String, String> getParams() {
				// The body is built from the token alone, when Volley dispatches the request.
				return MBodyHelper.generateBodyForPrograms(getContext(), token);
			}
		};
		programRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(programRequest);
		return requestId;
	}


	//////// F E A T U R E S/m/////////////////////////////////////////////////////////////////////////////
	public int requestFeatures(final String token, final String programId) {
		// Fetches the features of one program: a form POST whose body carries the token and the
		// program id.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_features_by_program_id));
		StringRequest featuresRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Success hands the parsed features to onFeatures with a null error message.
				getListener().onFeatures(200, MParserHelper.parseFeatures(response), null, requestId);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Debug.log(TAG, "requestFeatures, onErrorResponse, error : " + error.getMessage());
				getListener().onFeatures(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}){
			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
					// Rewrites the error the same way as the other form requests, so the error
					// listener above logs and reports the server text or the no-internet message.
					volleyError = new VolleyError(new String(volleyError.networkResponse.data));
				}
				if (volleyError instanceof NoConnectionError){
					volleyError = new VolleyError(getContext().getString(R.string.str_dialog_no_internet_connection));
				}

				return volleyError;
			}

			@Override
			protected Map<String, String> getParams() {
				return MBodyHelper.generateBodyForFeatures(getContext(), token, programId);
			}
		};
		featuresRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(featuresRequest);
		return requestId;
	}


	///////// G E T   M O D U L E S///////////////////////////////////////////////////////////////////////////
	public int requestModulesByTypes(final String token, final String moduleId, final String programId, final List<Integer> moduleItemTypes) {
		// JSON request: the body is built here, on the calling thread, when the request is
		// created, rather than lazily as with the form requests. programId is not sent to the
		// server; it is only handed back to the listener.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_module_items_by_types));
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, MBodyHelper.generateBodyForModulesByTypes(getContext(), token, moduleId, moduleItemTypes),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Passes moduleItemTypes and programId back unchanged, so the listener
						// knows which filter and program this result answers.
						getListener().onModules(200, MParserHelper.parseModules(response), moduleItemTypes, programId, null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// JSON requests do not override parseNetworkError, so the body is unwrapped here.
				// There is no no-connection mapping on this path, so a connection failure passes
				// Volley's own message, possibly null, to parseErrorMessage.
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}

				Debug.log(TAG, "requestModulesByTypes, onErrorResponse, error : " + error.getMessage());
				// On failure the types and program id are null as well as the result, so the
				// listener cannot read them from an error callback.
				getListener().onModules(400, null, null, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonArrayRequest);
		return requestId;
	}


	public int requestModules(final String token, final String moduleId) {
		// Uses the same listener method as requestModulesByTypes, but always passes null types and
		// a null program id, even on success.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_module_items));
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, MBodyHelper.generateBodyForModuleItems(getContext(), token, moduleId),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						getListener().onModules(200, MParserHelper.parseModules(response), null, null, null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}

				Debug.log(TAG, "requestModules, onErrorResponse, error.getMessage : " + error.getMessage());
				getListener().onModules(400, null, null, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued with the same single 30 second attempt as every other request here.
		getQueue().add(jsonArrayRequest);
		return requestId;
	}

	//////// W E L C O M E  V I E W E D///////////////////////////////////////////////////////////////////////////////
	public int requestSetWelcomeViewed(final String token, final String programId){
		// Marks the welcome screen of a program as viewed; programId is sent in the body and also
		// given to the parser.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_set_welcome_viewed));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForSetWelcomeViewed(getContext(), token, programId),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// programId goes to parseSetWelcomeViewedResponse along with the JSON
						// reply, so the parsed result can be tied to the program.
						getListener().onSetWelcomeViewedResponse(200,  MParserHelper.parseSetWelcomeViewedResponse(response, programId), null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				// Reports 400 with no result and the server text, if any, as the error message.
				getListener().onSetWelcomeViewedResponse(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////U P D A T E  P R O F I L E///////////////////////////////////////////////////////////////////////////////
	public int requestUpdateProfile(final String token, User user){
		// Sends the User as a JSON body built up front; user is read only while that body is
		// built, not later in the callbacks.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_update_profile));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForUpdateProfile(getContext(), token, user),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The parsed reply from parseUpdateProfile is passed on as the result.
						getListener().onUpdateProfile(200, MParserHelper.parseUpdateProfile(response), null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				getListener().onUpdateProfile(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////S E T   S E L E C T   T R A I N I N G///////////////////////////////////////////////////////////////////////////////
	public int requestSetSelectedTraining(final String token, final String programId, final List<String> moduleIds){
		// Posts the list of module ids chosen for a program; the list goes into the body once,
		// when the request is created.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_set_program_training_modules));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForSetSelectTraining(getContext(), token, programId, moduleIds),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// programId is given to the parser as well as sent in the body, tying the
						// parsed result to the program.
						getListener().onSetSelectedTraining(200, MParserHelper.parseSelectedTraining(response, programId), null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}

				getListener().onSetSelectedTraining(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////G E T   M O D U L E   I T E M S  O P T I O N S///////////////////////////////////////////////////////////////////////////////
	public int requestGetModuleItemsOptions(final String token, final String moduleId){
		// Fetches the options for a module's items.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_module_items_options_by_parent));
		// The body is built with the same helper as requestModules, so the two calls send the same
		// fields and differ only in endpoint and in how the reply is parsed.
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, MBodyHelper.generateBodyForModuleItems(getContext(), token, moduleId),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						getListener().onSetModuleOptions(200, MParserHelper.parseModuleOptions(response), null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				Debug.log(TAG, "requestGetModuleItemsOptions, onErrorResponse, error : " + error.getMessage());
				getListener().onSetModuleOptions(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonArrayRequest);
		return requestId;
	}

	////////G E T   M O D U L E   I T E M S   C O M M E N T S///////////////////////////////////////////////////////////////////////////////
	public int requestGetModuleItemsComments(final String token, final String moduleId, Integer offset, Integer limit, final Object callback){
		// Fetches one page of comments for a module. callback is an opaque object handed back
		// untouched, so the caller can route the page it asked for.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_module_items_comments_by_parent));
		// offset and limit are boxed Integers passed straight to the body builder; how a null
		// value is encoded is up to MBodyHelper.
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForModuleComment(getContext(), token, moduleId, offset, limit),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// moduleId and callback are returned on success and on failure alike,
						// unlike most other methods here, which null their echo values on error.
						getListener().onSetModuleComments(200, MParserHelper.parseModuleComments(response), moduleId, requestId, callback);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}

				// The error is written both to the Android log under the "EEE" tag, always, and
				// through Debug.log.
				Log.e("EEE", "requestGetModuleItemsOptions, onErrorResponse, error : " + error.getMessage());

				Debug.log(TAG, "requestGetModuleItemsOptions, onErrorResponse, error : " + error.getMessage());
				// The failure carries no error text: the listener gets 400, null comments, and the
				// same moduleId and callback.
				getListener().onSetModuleComments(400, null, moduleId, requestId, callback);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////G E T   I N T E R A C T I O N   I T E M S  B Y   P A R E N T///////////////////////////////////////////////////////////////////////////////
	public int requestGetInteractionItemsByParent(final String token, final String moduleId, final List<String> parentItemIds){
		// Asks for interaction items under the given parent item ids within a module, in one JSON
		// body.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_get_interaction_items_by_parent));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForInteractionItemsByParent(getContext(), token, moduleId, parentItemIds),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The parsed reply is handed over with a null error message.
						getListener().onGetInteractionItemsByParent(200, MParserHelper.parseInteractionItemsByParent(response), null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				Debug.log(TAG, "requestGetInteractionItemsByParent, onErrorResponse, error : " + error.getMessage());
				getListener().onGetInteractionItemsByParent(400, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////S E T   I N T E R A C T I O N   V I E W E D///////////////////////////////////////////////////////////////////////////////
	public int requestSetInteractionViewed(final String token, final String interactionId){
		// Marks a single interaction as viewed.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_set_interaction_viewed));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForSetInteractionViewed(getContext(), token, interactionId),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Success echoes interactionId to the listener; the error path below
						// passes null in that place instead.
						getListener().onSetInteractionViewed(200, MParserHelper.parseInteractionViewed(response), interactionId, null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}

				Debug.log(TAG, "requestSetInteractionViewed, onErrorResponse, error : " + error.getMessage());
				// Argument order differs from success: the result and the id are null, and the
				// error text comes fourth.
				getListener().onSetInteractionViewed(400, null, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////S E T   I N T E R A C T I O N S   V I E W E D///////////////////////////////////////////////////////////////////////////////
	public int requestSetInteractionsViewed(final String token, final List<String> interactionIds){
		// Batch form of requestSetInteractionViewed: one request marks every id in the list.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_set_interactions_viewed));
		// Logs the ids before the request is built, whether or not it succeeds.
		Debug.log(TAG, "onResponse, requestSetInteractionsViewed : " +  interactionIds);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForSetInteractionsViewed(getContext(), token, interactionIds),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Debug.log(TAG, "requestSetInteractionsViewed, onResponse, response : " + response.toString());
						// The full reply is logged first, then the parsed result and the original
						// id list go to the listener.
						getListener().onSetInteractionsViewed(200, MParserHelper.parseInteractionsViewed(response), interactionIds, null, requestId);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				Debug.log(TAG, "requestSetInteractionsViewed, onErrorResponse, error : " + error.getMessage());
				// On failure the id list is not echoed back; only the error text and the request
				// id are.
				getListener().onSetInteractionsViewed(400, null, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}


	////////S E T   I N T E R A C T I O N   A N S W E R S///////////////////////////////////////////////////////////////////////////////
	public int requestSetInteractionAnswers(final String token, final String programId, final String interactionId, final List<Answer> answers){
		Debug.log(TAG, "requestSetInteractionAnswers, start");
		// Posts the user's answers to one interaction. The body holds the token, the interaction
		// id and the answers; programId is not sent and is used only when parsing the reply.
		final int requestId = createId();
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_post_interaction_answers));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForSetInteractionAnswers(getContext(), token, interactionId, answers),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Debug.log(TAG, "requestSetInteractionAnswers, onResponse, start");
						// programId and interactionId go to the parser, and the original answers
						// list is handed back alongside the parsed result.
						getListener().onSetInteractionAnswers(200,  MParserHelper.parseInteractionAnswers(response, programId, interactionId), answers, null, requestId);
						Debug.log(TAG, "requestSetInteractionAnswers, onResponse, end");
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				// Failure reports null for both the result and the answers.
				getListener().onSetInteractionAnswers(400, null, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	////////G E T   P R O G R A M   S T A T U S///////////////////////////////////////////////////////////////////////////////
	public int requestGetProgramStatus(final String token, final String programId){
		// Fetches the status of one program. The URL uses R.string.url_base_url directly, the same
		// as requestLogin and unlike the other JSON requests.
		Debug.log(TAG, "requestGetProgramStatus, start");
		final int requestId = createId();
		String url = String.format(getContext().getString(R.string.url_base_url), getContext().getString(R.string.url_program_status));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, MBodyHelper.generateBodyForGetProgramStatus(getContext(), token, programId),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Debug.log(TAG, "requestGetProgramStatus, onResponse, start");
						// programId is echoed on success so the listener can tell which program
						// the status belongs to.
						getListener().onGetProgramStatus(200,  MParserHelper.parseProgramStatus(response), programId, null, requestId);
						Debug.log(TAG, "requestGetProgramStatus, onResponse, end");
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.networkResponse != null && error.networkResponse.data != null) {
					error = new VolleyError(new String(error.networkResponse.data));
				}
				Debug.log(TAG, "requestGetProgramStatus, onErrorResponse, error : " + error.getMessage());
				// Both result and programId are null on failure; only the error text and the
				// request id remain.
				getListener().onGetProgramStatus(400, null, null, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(jsonObjectRequest);
		return requestId;
	}

	public int requestResetPassword(final String email) {
		// Asks the server to reset the password for an email: a form POST sending just that
		// address.
		final int requestId = createId();
		// BASE URL:
		String url = String.format(Util.getBaseUrl(getContext()), getContext().getString(R.string.url_reset_password));
		StringRequest resetPasswordRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The response body is ignored; any 2xx reply counts as success and the callback
				// carries no message.
				getListener().onResetPassword(200, null, requestId);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getListener().onResetPassword(400, MParserHelper.parseErrorMessage(getContext(), error.getMessage()), requestId);
			}
		}){
			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				// Same error rewriting as requestLogin, so the listener's error text is the server
				// body, the no-internet string or Volley's own message.
				if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
					volleyError = new VolleyError(new String(volleyError.networkResponse.data));
				}
				if (volleyError instanceof NoConnectionError){
					volleyError = new VolleyError(getContext().getString(R.string.str_dialog_no_internet_connection));
				}

				return volleyError;
			}

			@Override
			protected Map<String, String> getParams() {
				return MBodyHelper.generateBodyForResetPassword(getContext(), email);
			}
		};
		resetPasswordRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue().add(resetPasswordRequest);
		return requestId;
	}
}
