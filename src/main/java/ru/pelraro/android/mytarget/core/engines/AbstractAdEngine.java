/*
 * Base engine that stores the root layout and context for subclasses. Every lifecycle and ad
 * method here does nothing except destroy. Subclasses override only the calls they need.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.core.facades.MyTargetAd;

public abstract class AbstractAdEngine implements AdEngine
{
	protected ViewGroup rootLayout;
	protected Context context;

	public AbstractAdEngine(ViewGroup rootLayout, Context context)
	{
		this.rootLayout = rootLayout;
		this.context = context;
	}

	@Override
	public void pause()
	{
		return;
	}

	@Override
	public void resume()
	{
		return;
	}

	@Override
	public void start()
	{
		return;
	}

	@Override
	public void stop()
	{
		return;
	}

	@Override
	public void setAd(MyTargetAd ad)
	{
		return;
	}

	@Override
	public void dismiss()
	{
		return;
	}

	/**
	 * After destroy, both fields are null, so a subclass that still uses rootLayout or context
	 * would hit a null reference.
	 */
	@Override
	public void destroy()
	{
		context = null;
		rootLayout = null;
	}
}
