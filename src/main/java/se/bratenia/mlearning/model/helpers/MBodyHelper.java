package se.bratenia.mlearning.model.helpers;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.User;

/**
 * Helper class to generate rest bodies for REST calls to server
 * <p/>
 * All methods are public and static
 */
public class MBodyHelper {

	/**
	 * Creates a map of key/value pairs to be sent to server
	 *
	 * @param context         Application context needed to fetch string constants
	 * @param email           Input e-mail string
	 * @param password        Input password string
	 * @param device          Input device id
	 * @param platformType    Input platform type
	 * @param pushtoken       Input push token
	 * @param isAdmin		  A boolean flag that indicates whether the login shall be done toward the default or the admin account (if it exists).
	 * @return Map is filled with "login_email", login_password", "login_device", "login_platform_type", "login_pushtoken"
	 */
	public static Map<String, String> generateBodyForLogin(
		final Context context,
		final String email,
		final String password,
		final String device,
		final int platformType,
		final String pushtoken,
		final boolean isAdmin)
	{
		// A HashMap accepts null values, so a missing push token is kept as an entry with a null
		// value. The platform type travels as its decimal string; for example, 2 becomes "2".
		Map<String, String> params = new HashMap<String, String>();
		params.put(context.getString(R.string.p_login_email), email);
		params.put(context.getString(R.string.p_login_password), password);
		params.put(context.getString(R.string.p_login_device), device);
		params.put(context.getString(R.string.p_login_platform_type), String.valueOf(platformType));
		params.put(context.getString(R.string.p_login_pushtoken), pushtoken);
		// The admin key is only added when true. A default login sends no admin key at all, rather
		// than "false".
		if (isAdmin) {
			params.put(context.getString(R.string.p_login_use_admin_account), String.valueOf(isAdmin));
		}
		return params;
	}

	/**
	 * Creates a map of key/value pairs to be sent to server
	 *
	 * @param context  Application context needed to fetch string constants
	 * @param token    Input token string
	 * @return Map is filled with "token" key
	 */
	public static Map<String, String> generateBodyForPrograms(final Context context, final String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(context.getString(R.string.p_program_token), token);
		return params;
	}

	/**
	 * Creates a map of key/value pairs to be sent to server
	 *
	 * @param context   Application context needed to fetch string constants
	 * @param token     Input token string
	 * @param programId Input program id
	 * @return Map is filled with "token" and "programId" keys
	 */
	public static Map<String, String> generateBodyForFeatures(final Context context, final String token, final String programId) {
		// Uses the same token and program id keys as the JSON bodies for welcome viewed and
		// program status.
		Map<String, String> params = new HashMap<String, String>();
		params.put(context.getString(R.string.p_program_token), token);
		params.put(context.getString(R.string.p_program_id), programId);
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context  Application context needed to fetch string constants
	 * @param token    Input token string
	 * @param moduleId Input "module id"
	 * @return JSONObject is filled with "token" value and new "module id" value
	 */
	public static JSONObject generateBodyForModuleItems(final Context context, final String token, final String moduleId) {
		// JSONObject.put with a null value removes the key, so a null token or module id is left
		// out of the body. This holds for every JSON body in this class. A JSONException is only
		// printed; the object is still returned with whatever was put before the failure.
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_module_id), moduleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 * @param context  Application context needed to fetch string constants
	 * @param token Input token string
	 * @param moduleId Input module id
	 * @param offset Input offset - position in list of comments from where to request data (for paging)
	 * @param limit Input amount of records to request (for paging)
	 * @return JSONObject is filled with "token", "module id", "offset" and "limit" values
	 */
	public static JSONObject generateBodyForModuleComment(final Context context, final String token, final String moduleId, Integer offset, Integer limit) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			// This body keys the module id with p_moduleid, a different resource from the
			// p_module_id key used by the other module calls here.
			params.put(context.getString(R.string.p_moduleid), moduleId);
			// A null offset or limit drops that key, so the body then carries no paging value for
			// it.
			params.put(context.getString(R.string.p_offset), offset);
			params.put(context.getString(R.string.p_limit), limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context   Application context needed to fetch string constants
	 * @param token     Input token string
	 * @param programId Input program id
	 * @return JSONObject is filled with "token" and "programId" keys
	 */
	public static JSONObject generateBodyForSetWelcomeViewed(final Context context, final String token, final String programId) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_program_id), programId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	public static JSONObject generateBodyForUpdateProfile(final Context context, final String token, final User user) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			// The profile is nested as a JSON object under the user key. If getJSONForProfile
			// returns null, that key is dropped. A null user throws a NullPointerException here,
			// which the JSONException catch does not stop.
			params.put(context.getString(R.string.p_user), user.getJSONForProfile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSONObject to be sent to server
	 *
	 * @param context                Application context needed to fetch string constants
	 * @param token                  Input token string
	 * @param programId              Input program id
	 * @param moduleIds List of Strings: moduleItem
	 * @return JSONObject is filled with "token", "programId", "moduleItemId" values
	 */
	public static JSONObject generateBodyForSetSelectTraining(final Context context, final String token, final String programId, final List<String> moduleIds) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_program_id), programId);
			// The ids go as one JSON array, in list order.
			params.put(context.getString(R.string.p_module_item_ids), new JSONArray(moduleIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context  Application context needed to fetch string constants
	 * @param token    Input token string
	 * @param moduleId Input "module id"
	 * @return JSONObject is filled with "token" value, "module id" value and "moduleitemtypes" List of integers
	 */
	public static JSONObject generateBodyForModulesByTypes(final Context context, final String token, final String moduleId, final List<Integer> moduleItemTypes) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_module_id), moduleId);
			// The types are sent as a JSON array of integers, in list order.
			params.put(context.getString(R.string.p_module_types), new JSONArray(moduleItemTypes));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context      Application context needed to fetch string constants
	 * @param token        Input token string
	 * @param moduleId     Input "module id"
	 * @param parentItemIds Input "parent item id"
	 * @return	JSONObject is filled with "token" value, "module id" value and "parent item id" value
	 */
	public static JSONObject generateBodyForInteractionItemsByParent(final Context context, final String token, final String moduleId, final List<String> parentItemIds) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_module_id), moduleId);
			// If parentItemIds is null, it shall *not* be included in the JSON data for the REST call!
			if (parentItemIds != null) {
				// An empty list is still sent, as an empty array. Only null omits the key.
				params.put(context.getString(R.string.p_parent_item_id), new JSONArray(parentItemIds));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context  Application context needed to fetch string constants
	 * @param token    Input token string
	 * @param interactionId Input "interaction id" value
	 * @return JSONObject is created and filled with "token" value and "interaction id" value
	 */
	public static JSONObject generateBodyForSetInteractionViewed(final Context context, final String token, final String interactionId) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_interaction_id), interactionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context  		Application context needed to fetch string constants
	 * @param token    		Input token string
	 * @param interactionId Input "interaction id" value
	 * @param answers        List of 'Answer' objects to be sent back to the server
	 * @return JSONObject is created and filled with "token", "interaction id" and "answers" values
	 */
	public static JSONObject generateBodyForSetInteractionAnswers(final Context context, final String token, final String interactionId, final List<Answer> answers) {
		JSONObject params = new JSONObject();
		JSONArray jsonAnswersArray = new JSONArray();

		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_interaction_id), interactionId);
			// Null or empty answers leave the answers key out entirely, not even as an empty
			// array.
			if (answers != null && answers.size() > 0) {
				int i = 0;
				for (final Answer item : answers) {
					// i follows the list position, so answers land in the array in list order. For
					// example, three answers fill indexes 0, 1 and 2.
					jsonAnswersArray.put(i, item.getJSONForSetAnswer());
					i++;
				}
				params.put(context.getString(R.string.p_answers), jsonAnswersArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context  Application context needed to fetch string constants
	 * @param token    Input token string
	 * @param programId Input "program id" value
	 * @return JSONObject is created and filled with "token" value and "program id" value
	 */
	public static JSONObject generateBodyForGetProgramStatus(final Context context, final String token, final String programId) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			params.put(context.getString(R.string.p_program_id), programId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Creates a map of key/value pairs to be sent to server
	 *
	 * @param context  Application context needed to fetch string constants
	 * @param email    Input e-mail string
	 * @return Map is filled with "login_email" key
	 */
	public static Map<String, String> generateBodyForResetPassword(final Context context, final String email) {
		Map<String, String> params = new HashMap<String, String>();
		// Reuses the login e-mail key, so the server sees the same field name as on login.
		params.put(context.getString(R.string.p_login_email), email);
		return params;
	}

	/**
	 * Creates a JSON Object to be sent to server
	 *
	 * @param context         Application context needed to fetch string constants
	 * @param token           Input token string
	 * @param interactionIds List of 'interaction id' values
	 * @return JSONObject is created and filled with "token" value and list of 'interaction id' values
	 */
	public static JSONObject generateBodyForSetInteractionsViewed(final Context context, final String token, final List<String> interactionIds) {
		JSONObject params = new JSONObject();
		try {
			params.put(context.getString(R.string.p_program_token), token);
			// All ids go in one array, so a single call covers every listed interaction.
			params.put(context.getString(R.string.p_interaction_ids), new JSONArray(interactionIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

}
