package com.zennobex;

/**
 * Handed in by the host through Agent.setUserInputCallback to receive what the user types.
 */
public interface IUserInputCallback {
}
