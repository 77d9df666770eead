package ru.pelraro.android.mytracker.async.commands;

/**
 * Outcome of a command; a new result is a success until a step sets it otherwise.
 */
public class AsyncCommandResult {

    private boolean success = true;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }
}
