/*
 * Stand-in for Google+ (com.google.android.gms.plus): the signed-in player and the people visible
 * to them, from the in-memory PlayGames, for a client connected with Plus.API. The people come in
 * pages of PAGE_SIZE; the caller asks for the first page only (no page token).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class Plus {

    public static final Api API = new Api("Plus");

    static final int PAGE_SIZE = 100;

    static void check(GoogleApiClient client) {
        if (!client.hasConnectedApi(API))
            throw new IllegalStateException("GoogleApiClient is not connected to " + API);
    }

    public static final People PeopleApi = new People() {

        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            check(client);
            return new Person(PlayGames.accounts.get(PlayGames.signedInAccount));
        }

        @Override
        public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            check(client);
            List<String> visible = PlayGames.visiblePeople.get(PlayGames.accounts.get(PlayGames.signedInAccount));
            final List<Person> page = new ArrayList<Person>();
            for (String id : visible.subList(0, Math.min(visible.size(), PAGE_SIZE)))
                page.add(new Person(id));
            return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SUCCESS);
                }

                @Override
                public PersonBuffer getPersonBuffer() {
                    return new PersonBuffer(page);
                }
            });
        }
    };
}
