/*
 * Exposes two JAX-RS POST endpoints under tasks, updatePage and createFooterComment, each taking
 * JSON ExternalTaskInputs plus an action query parameter. The action picks the work: execute runs
 * the matching TaskService operation, stop calls the shared stop operation, and any other value is
 * rejected.
 */
package com.ca.cdd.plugins.confluencecloud.controllers;

import com.ca.cdd.plugins.confluencecloud.services.TaskService;
import com.ca.cdd.plugins.confluencecloud.services.impl.TaskServiceImpl;
import com.ca.rp.plugins.dto.model.ExternalTaskInputs;
import com.ca.rp.plugins.dto.model.ExternalTaskResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("tasks")
public class TaskController {

    private static final TaskService taskService = new TaskServiceImpl();

    @POST
    @Path("updatePage")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public ExternalTaskResult updatePage(
    		@QueryParam ("action") final String action, 
    		final ExternalTaskInputs taskInputs) {
        // Calling equals on the literal means a missing action (null) causes no
        // NullPointerException and simply falls through to the exception.
        if ("execute".equals(action)) {
            return taskService.updatePage(taskInputs);
        } else if ("stop".equals(action)) {
            return taskService.stop(taskInputs);
        }
        // For example action=pause, or no action at all, ends here with the message Invalid action
        // pause or Invalid action null.
        throw new UnsupportedOperationException("Invalid action " + action);
    }
    
    @POST
    @Path("createFooterComment")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public ExternalTaskResult createFooterComment(
    		@QueryParam ("action") final String action, 
    		final ExternalTaskInputs taskInputs) {
        if ("execute".equals(action)) {
            return taskService.createFooterComment(taskInputs);
        } else if ("stop".equals(action)) {
            return taskService.stop(taskInputs);
        }
        throw new UnsupportedOperationException("Invalid action " + action);
    }    


}
