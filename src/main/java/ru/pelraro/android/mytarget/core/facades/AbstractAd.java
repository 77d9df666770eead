/*
 * Base for ad facades that fetch their data asynchronously. Subclasses call init before load,
 * because load builds a command from the stored params and context through CommandsFactory. load
 * attaches the shared executeListener and starts the command with executePrimary. When the command
 * finishes, the listener keeps the result in adData and passes it to the subclass's onLoad, or
 * passes the command's error text to onLoadError.
 */
package ru.pelraro.android.mytarget.core.facades;

import android.content.Context;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.factories.CommandsFactory;
import ru.pelraro.android.mytarget.core.models.AdData;

public abstract class AbstractAd implements MyTargetAd {

    protected AdParams params;
    protected Context context;
    protected AdData adData;

    /**
     * Must run before load, because load passes params and context straight to CommandsFactory.
     */
    protected void init(AdParams adParams, Context context) {
        this.params = adParams;
        this.context = context;

    }

    @Override
    public void load() {
        AsyncCommand<AdData> loadAdCommand = CommandsFactory.getLoadAdCommand(params, context);
        loadAdCommand.setExecuteListener(executeListener);
        loadAdCommand.executePrimary();
    }

    protected abstract void onLoad(AdData adData);

    protected abstract void onLoadError(String errorText);

    /**
     * Field initializers run at construction, so this listener already exists when load first uses
     * it.
     */
    private AsyncCommand.ExecuteListener<AdData> executeListener = new AsyncCommand.ExecuteListener<AdData>() {
        @Override
        public void onExecute(AsyncCommand<AdData> command, AdData result) {
            // Only a non-null result is stored and reported as a load. A null result goes to
            // onLoadError with the command's error, and adData keeps its previous value.
            if (result != null) {
                adData = result;
                onLoad(result);
            }
            else {
                onLoadError(command.getError());
            }
        }
    };
}
