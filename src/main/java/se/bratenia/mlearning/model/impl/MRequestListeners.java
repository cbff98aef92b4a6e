/*
 * Declares one callback per kind of server request, through which results come back to whoever
 * issued that request. Every callback gets the response code and the request id, so one listener
 * can tell which of its pending requests a result belongs to. Most also carry an error message
 * next to the parsed payload. Several also echo back an input of the request, such as a program
 * id, a module id or interaction ids.
 */
package se.bratenia.mlearning.model.impl;

import java.util.HashSet;
import java.util.List;

import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Comments;
import se.bratenia.mlearning.model.domain.Company;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.domain.Login;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.model.domain.ProgramStatus;
import se.bratenia.mlearning.model.domain.Response;
import se.bratenia.mlearning.model.domain.User;

/**
 * This interface must be implemented to receive the request callbacks
 */
public interface MRequestListeners {

    /**
     * The admin flag arrives as its own argument, beside the Login payload.
     */
    void onLogin(int responseCode, Login login, String errorMessage, int requestId, boolean isAdmin);

    /**
     * Here the text argument is named message rather than errorMessage, and no parsed payload
     * comes with it.
     */
    void onResetPassword(int responseCode, String message, int requestId);

    void onUpdateProfile(int responseCode, User user, String errorMessage, int requestId);

    void onFeatures(int responseCode, List<Feature> list, String errorMessage, int requestId);

    void onSetWelcomeViewedResponse(int responseCode, User user, String errorMessage, int requestId);

    void onProgram(int responseCode, List<Company> list, String errorMessage, int requestId);

    void onSetSelectedTraining(int responseCode, User user, String errorMessage, int requestId);

    /**
     * Besides the modules, this hands back the module item type codes and the id of the program
     * the modules belong to.
     */
    void onModules(int responseCode, HashSet<se.bratenia.mlearning.model.domain.Module> modulesList, List<Integer> moduleItemTypes, String programId, String errorMessage, int requestId);

    void onGetInteractionItemsByParent(int responseCode, HashSet<se.bratenia.mlearning.model.domain.Module> modulesList, String errorMessage, int requestId);

    /**
     * The interaction id comes back with the status, so the listener knows which interaction it
     * refers to; the plural variant below does the same with a list of ids.
     */
    void onSetInteractionViewed(int responseCode, Boolean status, String interactionId, String errorMessage, int requestId);

    void onSetInteractionsViewed(int responseCode, Boolean status, List<String> list, String errorMessage, int requestId);

    void onGetProgramStatus(int responseCode, ProgramStatus programStatus, String programId, String errorMessage, int requestId);

    void onSetInteractionAnswers(int responseCode, Response response, List<Answer> list, String errorMessage, int requestId);

    /**
     * callback is untyped; the caller and the implementer must agree on what it holds.
     */
    void onSetModuleComments(int responseCode, Comments comments, String moduleId, int requestId, Object callback);

    void onSetModuleOptions(int responseCode, List<ModuleOption> list, String errorMessage, int requestId);

}
