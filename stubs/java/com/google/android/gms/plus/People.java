/*
 * Stand-in for Google+ people API (com.google.android.gms.plus), served by Plus.PeopleApi.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {

    /**
     * No getNextPageToken here, unlike Google+, so only the first page can be had.
     */
    interface LoadPeopleResult {
        Status getStatus();

        PersonBuffer getPersonBuffer();
    }

    Person getCurrentPerson(GoogleApiClient client);

    PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken);
}
