// Stand-in for the host's DTO of the same name: a task's state with the values its factory got.
package com.ca.rp.plugins.dto.model;

import java.util.Map;

public class ExternalTaskResult {

    public static final String FINISHED = "finished";
    public static final String FAILED = "failed";
    public static final String STOPPED = "stopped";

    private final String state;
    private final String description;
    private final String longDescription;
    private final Float progress;
    private final Map<String, String> outputParameters;

    private ExternalTaskResult(String state, String description, String longDescription, Float progress,
            Map<String, String> outputParameters) {
        this.state = state;
        this.description = description;
        this.longDescription = longDescription;
        this.progress = progress;
        this.outputParameters = outputParameters;
    }

    public static ExternalTaskResult createResponseForFinished(String description, String longDescription) {
        return new ExternalTaskResult(FINISHED, description, longDescription, null, null);
    }

    public static ExternalTaskResult createResponseForFailure(String description, String longDescription) {
        return new ExternalTaskResult(FAILED, description, longDescription, null, null);
    }

    public static ExternalTaskResult createResponseForStopped(float progress, String description,
            String longDescription, Map<String, String> outputParameters) {
        return new ExternalTaskResult(STOPPED, description, longDescription, progress, outputParameters);
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public Float getProgress() {
        return progress;
    }

    public Map<String, String> getOutputParameters() {
        return outputParameters;
    }
}
