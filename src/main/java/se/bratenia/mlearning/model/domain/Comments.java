package se.bratenia.mlearning.model.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One page of a module's comments with the total count of comments.
 * Properties the JSON carries but this class lacks are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comments {
    private Integer count;
    private ModuleComment[] comments;

    public Comments(){

    }

    public Integer getCount() {
        return count == null ? 0 : count;
    }

    public ModuleComment[] getComments() {
        return comments == null ? new ModuleComment[0] : comments;
    }
}
