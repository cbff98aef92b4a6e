/*
 * Turns server responses, given as strings or org.json objects, into domain objects with Jackson.
 * Some of them also write the parsed parts into shared app state through App's data object or
 * Util. Every Jackson parser makes its own ObjectMapper, catches its parse exceptions, logs them
 * through Debug and returns null, so callers must treat null as a failed parse. JSON objects and
 * arrays are turned back into text with toString() before Jackson reads them. Parsers that need
 * only one field read it with org.json directly.
 */
package se.bratenia.mlearning.model.helpers;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Comments;
import se.bratenia.mlearning.model.domain.Company;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Login;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.model.domain.Program;
import se.bratenia.mlearning.model.domain.ProgramStatus;
import se.bratenia.mlearning.model.domain.Push;
import se.bratenia.mlearning.model.domain.Response;
import se.bratenia.mlearning.model.domain.ShotProgram;
import se.bratenia.mlearning.model.domain.User;

/**
 * All methods are static synchronized, so they share the lock on the class object. No two parses
 * run at once, and that includes the ones that update App's data object.
 */
public class MParserHelper {

    /**
     * Field names looked up in org.json objects by the interaction parsers below.
     */
    private final static String JSON_OBJECT_ISALLANSWER =  "isAllQuestionsHaveCorrectAnswer";
    private final static String JSON_OBJECT_ISVIEWED = "isViewed";
    private final static String JSON_OBJECT_MODULES_STATS = "modulesStats";
    private final static String JSON_OBJECT_OPTIONS = "options";
    private final static String JSON_OBJECT_ANSWERS = "answers";
    private final static String JSON_OBJECT_ITEMS = "items";

    /**
     * Maps the whole login response onto Login. Because Throwable is caught, any error thrown
     * while reading gives null instead of an exception.
     */
    public synchronized static Login parseLogin(String response) {
        ObjectMapper mapper = new ObjectMapper();
        Login result = null;
        try {
            result = mapper.readValue(response, Login.class);
        } catch (Throwable e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseLogin");
        }
        return result;
    }

    /**
     * Returns "" for a null response. When the object holds a non-null field named by
     * R.string.f_login_message, that string is returned; when the field is missing or JSON null,
     * the result is null.
     */
    public synchronized static String parseErrorMessage(Context context, String response) {
        String result = null;
        if (response == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull(context.getString(R.string.f_login_message)))
            {
                result = jsonObject.getString(context.getString(R.string.f_login_message));
            } else {

                result =null;
            }
        } catch (JSONException e) {
            Debug.log("MParserHelper", "IOException : parseErrorMessage");
            // Text that is not a JSON object ends up here. It is returned unchanged only when it
            // equals the no-internet dialog text; any other non-JSON text becomes null.
            result = response.equals(context.getString(R.string.str_dialog_no_internet_connection)) ? response : null;
        }
        return result;
    }

    /**
     * Reads a top-level JSON array into a List of Company. The collection type is built explicitly
     * because erased generics cannot tell Jackson the element type. Only IOException is caught, so
     * other runtime errors reach the caller.
     */
    public synchronized static List<Company> parseProgram(String response) {
        ObjectMapper mapper = new ObjectMapper();
        List<Company> result = null;
        try {
            TypeFactory typeFactory = mapper.getTypeFactory();
            CollectionType collectionType = typeFactory.constructCollectionType(List.class, Company.class);
            result = mapper.readValue(response, collectionType);
        } catch (IOException e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseProgram");
        }
        return result;
    }

    /**
     * Same list pattern as parseProgram, with Feature as the element type.
     */
    public synchronized static List<Feature> parseFeatures(String response) {
        ObjectMapper mapper = new ObjectMapper();
        List<Feature> result = null;
        try
        {
            TypeFactory typeFactory = mapper.getTypeFactory();
            CollectionType collectionType = typeFactory.constructCollectionType(List.class, Feature.class);
            result = mapper.readValue(response, collectionType);
        } catch (IOException e)
        {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseFeatures");
        }
        return result;
    }

    /**
     * The array is read into a HashSet, so entries that Module's equals and hashCode treat as
     * equal collapse into one.
     */
    public synchronized static HashSet<se.bratenia.mlearning.model.domain.Module> parseModules(JSONArray response) {
        ObjectMapper mapper = new ObjectMapper();
        HashSet<se.bratenia.mlearning.model.domain.Module> result = null;
        try
        {
            TypeFactory typeFactory = mapper.getTypeFactory();
            CollectionType collectionType = typeFactory.constructCollectionType(HashSet.class, se.bratenia.mlearning.model.domain.Module.class);
            result = mapper.readValue(response.toString(), collectionType);
        } catch (IOException e)
        {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseModules");
        }
        return result;
    }

    /**
     * Parses the user returned after a welcome screen is marked viewed, then copies that program's
     * viewed flag into Util's welcome state. If the program id is not found in the user, the user
     * is returned with no state change.
     */
    public synchronized static User parseSetWelcomeViewedResponse(JSONObject response, String programId) {
        ObjectMapper mapper = new ObjectMapper();
        User result = null;
        try {
            result = mapper.readValue(response.toString(), User.class);

            ShotProgram program = result.getProgramById(programId);
            if(program!=null){
               Util.setWelcomeState(programId, program.getIsWelcomeScreenViewed());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseSetWelcomeViewedResponse");
        }
        return result;
    }

    public synchronized static User parseUpdateProfile(JSONObject response) {
        ObjectMapper mapper = new ObjectMapper();
        User result = null;
        try {
            result = mapper.readValue(response.toString(), User.class);

        } catch (IOException e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseUpdateProfile");
        }
        return result;
    }

    /**
     * After parsing the user, copies the selected and available training modules of the matching
     * ShotProgram into the Program held by App's data object. Nothing is copied unless both are
     * found by programId.
     */
    public synchronized static User parseSelectedTraining(JSONObject response, String programId) {
        ObjectMapper mapper = new ObjectMapper();
        User result = null;
        try {
            result = mapper.readValue(response.toString(), User.class);
            if(result!=null) {
                ShotProgram shotProgram = result.getProgramById(programId);
                Program program = App.getInstance().getMlDataObject().getProgramById(programId);
                if(shotProgram!=null&&program!=null) {
                    program.setTrainingModulesSelected(shotProgram.getTrainingModulesSelected());
                    program.setTrainingModules(shotProgram.getTrainingModules());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseSelectedTraining");
        }
        return result;
    }

    public synchronized static List<ModuleOption> parseModuleOptions(JSONArray response) {
        ObjectMapper mapper = new ObjectMapper();
        List<ModuleOption> result = null;
        try {
            TypeFactory typeFactory = mapper.getTypeFactory();
            CollectionType collectionType = typeFactory.constructCollectionType(List.class, ModuleOption.class);
            result = mapper.readValue(response.toString(), collectionType);
        } catch (IOException e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseModuleOptions");
        }

        return result;
    }

    /**
     * Maps the whole object onto Comments; any Throwable gives null.
     */
    public synchronized static Comments parseModuleComments(JSONObject response) {
        ObjectMapper mapper = new ObjectMapper();
        Comments result = null;
        try {
            result = mapper.readValue(response.toString(), Comments.class);
        } catch (Throwable e) {
            e.printStackTrace();
            Debug.log("MParserHelper", "IOException : parseLogin");
        }
        return result;
    }

    /**
     * Reads a combined response with optional "items", "options" and "answers" arrays. Items
     * become the returned module set, options replace the data object's module options, and
     * answers are stored under a module id taken from the items.
     */
    public synchronized static HashSet<se.bratenia.mlearning.model.domain.Module> parseInteractionItemsByParent(JSONObject response) {
        ObjectMapper mapper = new ObjectMapper();
        String moduleId = null;
        HashSet<se.bratenia.mlearning.model.domain.Module> result = null;
        if(response!=null){
            try {
                TypeFactory typeFactory = mapper.getTypeFactory();
                // optJSONArray returns null for a missing key or a non-array value, so each
                // section is skipped instead of failing.
                if(response.optJSONArray(JSON_OBJECT_ITEMS)!=null){
                    CollectionType collectionType = typeFactory.constructCollectionType(HashSet.class, se.bratenia.mlearning.model.domain.Module.class);
                    result = mapper.readValue(response.getJSONArray(JSON_OBJECT_ITEMS).toString(), collectionType);
                    if(result!=null&&result.size()>0){
                        // the answers are stored under the id of the first module found
                        for(se.bratenia.mlearning.model.domain.Module item : result){
                            moduleId = item.getModuleId();
                            break;
                        }
                    }
                }
                // Options are stored whether or not items were present.
                if(response.optJSONArray(JSON_OBJECT_OPTIONS)!=null)
                {
                    CollectionType collectionType = typeFactory.constructCollectionType(List.class, ModuleOption.class);
                    List<ModuleOption> options = mapper.readValue(response.getJSONArray(JSON_OBJECT_OPTIONS).toString(), collectionType);
                    App.getInstance().getMlDataObject().setModuleOptions(options);
                }
                // Answers need a module id, so they are stored only when "items" was present and
                // non-empty. For example, a response holding only {"answers":[...]} stores nothing
                // and returns null.
                if(response.optJSONArray(JSON_OBJECT_ANSWERS)!=null&&moduleId!=null) {
                    CollectionType collectionType = typeFactory.constructCollectionType(List.class, Answer.class);
                    List<Answer> answers = mapper.readValue(response.getJSONArray(JSON_OBJECT_ANSWERS).toString(), collectionType);
                    App.getInstance().getMlDataObject().setAnswers(answers, moduleId);
                }

            } catch (IOException e) {
                e.printStackTrace();
                Debug.log(MParserHelper.class.getSimpleName(), "IOException : parseInteractionItemsByParent");
            } catch (JSONException e) {
                e.printStackTrace();
                Debug.log(MParserHelper.class.getSimpleName(), "JSONException : parseInteractionItemsByParent");
            }
        }
        return result;
    }

    /**
     * Returns the "isViewed" flag. The result is null when the response is null, or when the key
     * is missing or its value cannot be read as a boolean.
     */
    public synchronized static Boolean parseInteractionViewed(JSONObject response) {
        Boolean result = null;
        if(response!=null){
            try {
                result = response.getBoolean(JSON_OBJECT_ISVIEWED);
            } catch (JSONException e) {
                e.printStackTrace();
                Debug.log(MParserHelper.class.getSimpleName(), "JSONException : parseInteractionViewed");
            }
        }
        return result;
    }

    /**
     * The response is dereferenced for logging before the try, so it must not be null. The parsed
     * Response is then tagged with the programId and interactionId the caller passed, because the
     * server body is not relied on for them.
     */
    public synchronized static Response parseInteractionAnswers(JSONObject response, String programId,String interactionId) {
        Debug.log(MParserHelper.class.getSimpleName(), "parseInteractionAnswers, response : "+response.toString());
        ObjectMapper mapper = new ObjectMapper();
        Response result = null;
        try {
            result = mapper.readValue(response.toString(), Response.class);
            result.setProgramId(programId);
            result.setInteractionId(interactionId);
        } catch (IOException e) {
            e.printStackTrace();
            Debug.log(MParserHelper.class.getSimpleName(), "JSONException : parseInteractionAnswers");
        }
        Debug.log(MParserHelper.class.getSimpleName(), "parseInteractionAnswers, end");
        return result;
    }

    /**
     * As in parseInteractionAnswers, the response is logged before the try, so it must not be
     * null. Read failures give null.
     */
    public synchronized static ProgramStatus parseProgramStatus(JSONObject response) {
        Debug.log(MParserHelper.class.getSimpleName(), "parseProgramStatus, response : "+response.toString());
        ObjectMapper mapper = new ObjectMapper();
        ProgramStatus result = null;
        try {
            result = mapper.readValue(response.toString(), ProgramStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
            Debug.log(MParserHelper.class.getSimpleName(), "IOException : parseProgramStatus");
        }
        Debug.log(MParserHelper.class.getSimpleName(), "parseProgramStatus, end");
        return result;
    }

    /**
     * Reads a push payload string into Push; read failures give null.
     */
    public synchronized static Push parsePush(String response) {
        ObjectMapper mapper = new ObjectMapper();
        Push result = null;
        try {
            result = mapper.readValue(response, Push.class);
        } catch (IOException e) {
            e.printStackTrace();
            Debug.log(MParserHelper.class.getSimpleName(), "IOException : parsePush");
        }
        return result;
    }

    /**
     * Reads the same "isViewed" key as parseInteractionViewed and returns null under the same
     * conditions.
     */
    public synchronized static Boolean parseInteractionsViewed(JSONObject response) {
        Boolean result = null;
        if(response!=null){
            try {
                result = response.getBoolean(JSON_OBJECT_ISVIEWED);
            } catch (JSONException e) {
                e.printStackTrace();
                Debug.log(MParserHelper.class.getSimpleName(), "JSONException : parseInteractionViewed");
            }
        }
        return result;
    }
}
