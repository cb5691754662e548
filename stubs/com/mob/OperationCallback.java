/*
 * Stands in for MobSDK's com.mob.OperationCallback (Mob's SDK is served by no registry): the
 * result callback of MobSDK.submitPolicyGrantResult.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
