package com.zenbetro.business;

/**
  *	A task with the same id has already been added.
  */

public class TaskAlreadyExistsException extends BusinessException {
    /**
     * Thrown by Task.addChild when the child list already holds a task with an equal id.
     */
    public TaskAlreadyExistsException() {
    }

    public TaskAlreadyExistsException(String msg) {
        super(msg);
    }
}
