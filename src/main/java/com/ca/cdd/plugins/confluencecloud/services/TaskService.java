/*
 * Operations behind the task endpoints: update a page, add a footer comment to a page, and answer
 * a stop request.
 */
package com.ca.cdd.plugins.confluencecloud.services;

import com.ca.rp.plugins.dto.model.ExternalTaskInputs;
import com.ca.rp.plugins.dto.model.ExternalTaskResult;

public interface TaskService {

    ExternalTaskResult updatePage(ExternalTaskInputs taskInputs);

    ExternalTaskResult stop(ExternalTaskInputs taskInputs);
    
    ExternalTaskResult createFooterComment(ExternalTaskInputs taskInputs);

}
