package ru.pelraro.android.mytracker.models.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytracker.enums.Events;
import ru.pelraro.android.mytracker.enums.Events.Params;

/**
 * Purchase event class. The whole purchase (data, signature, purchase params such as revenue and
 * currency, and the event params) is kept as one JSON params string, so it is stored and restored
 * as one.
 */
public class PurchaseEvent extends AbstractEvent
{

/* Life cycle
---------------------------*/
	/**
	 * @param purchaseData: store purchase data
	 * @param purchaseParams: purchase params, e.g. revenue and currency
	 * @param dataSignature: purchase data signature
	 * @param eventParams: params JSON string, "" for none
	 */
	public PurchaseEvent(final JSONObject purchaseData, final JSONObject purchaseParams, final String dataSignature, final String eventParams)
	{
		super(Events.PURCHASE);
		try
		{
			final JSONObject object = (purchaseParams == null) ? new JSONObject() : new JSONObject(purchaseParams.toString());
			object.put(Params.PURCHASE_DATA, purchaseData);
			object.put(Params.DATA_SIGNATURE, dataSignature);
			if (!eventParams.equals(""))
			{
				object.put(Params.PARAMS, new JSONObject(eventParams));
			}
			setParams(object.toString());
		}
		catch (final JSONException jsone) {}
	}

	public PurchaseEvent(final String eventParams, final List<Long> eventTimestamps)
	{
		super(Events.PURCHASE, eventTimestamps);
		setParams(eventParams);
	}

	/**
	 * Converts event data to JSON: the purchase with its type and timestamp
	 *
	 * @return
	 */
	public JSONObject toJSON()
	{
		JSONObject object = new JSONObject();

		try
		{
			final String params = getParams();
			if (!params.equals(""))
			{
				object = new JSONObject(params);
			}
			object.put(Params.TYPE, getType());
			object.put(Params.TIMESTAMP, getTimestamp());
		}
		catch (final JSONException jsone) {}

		return object;
	}
}
