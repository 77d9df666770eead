package ru.pelraro.android.mytarget.core.models;

/**
 * Base of the models filled from an ad response.
 */
public abstract class AbstractModel {
}
