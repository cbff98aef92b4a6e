package se.bratenia.mlearning.model.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A push message: its text and the program, module and interaction it points at.
 * Properties the JSON carries but this class lacks are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Push {
    private String message;
    private String programId;
    private String moduleId;
    private String moduleItemId;
    private String moduleItemParentId;

    public Push(){

    }

    public String getMessage() {
        return message;
    }

    public String getProgramId() {
        return programId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    public String getModuleItemParentId() {
        return moduleItemParentId;
    }
}
