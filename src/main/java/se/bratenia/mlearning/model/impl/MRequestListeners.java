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
     * Every callback gets back the requestId it was issued with, so one listener can tell
     * concurrent requests apart; the responseCode arrives together with the payload.
     */
    void onLogin(int requestId, Login login, String access_token, int responseCode, boolean reload_ui);

    void onResetPassword(int requestId, String message, int responseCode);

    void onUpdateProfile(int requestId, User user, String access_token, int responseCode);

    void onFeatures(int requestId, List<Feature> list, String access_token, int responseCode);

    void onSetWelcomeViewedResponse(int requestId, User user, String access_token, int responseCode);

    void onProgram(int requestId, List<Company> list, String access_token, int responseCode);

    void onSetSelectedTraining(int requestId, User selectedTrinning, String access_token, int responseCode);

    /**
     * modulesList is a HashSet, so modules arrive in no order and without duplicates.
     */
    void onModules(int requestId, HashSet<se.bratenia.mlearning.model.domain.Module> modulesList, List<Integer> last_viewed_item_list, String access_token, String last_viewed, int responseCode);

    void onGetInteractionItemsByParent(int requestId, HashSet<se.bratenia.mlearning.model.domain.Module> modulesList, String access_token, int responseCode);

    void onSetInteractionViewed(int requestId, Boolean status, String access_token, String last_viewed, int responseCode);

    void onSetInteractionsViewed(int requestId, Boolean status, List<String> list, String access_token, int responseCode);

    void onGetProgramStatus(int requestId, ProgramStatus programStatus, String access_token, String last_viewed, int responseCode);

    void onSetInteractionAnswers(int requestId, Response response, List<Answer> list, String access_token, int responseCode);

    /**
     * object is untyped; the caller and the implementer must agree on what it holds.
     */
    void onSetModuleComments(int requestId, Comments comments, String access_token, int responseCode, Object object);

    void onSetModuleOptions(int requestId, List<ModuleOption> list, String access_token, int responseCode);

}
