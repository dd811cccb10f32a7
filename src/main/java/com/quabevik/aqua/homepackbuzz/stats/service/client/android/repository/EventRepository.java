/*
 * Holds events until they are sent. Events are added singly or in bulk, read back together with
 * getAll, and removed all at once with clear.
 */
package com.quabevik.aqua.homepackbuzz.stats.service.client.android.repository;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;

import java.util.Collection;

/**
 * Keeps events until they are sent.
 */
public interface EventRepository {

    void add(Event event);

    void add(Collection<Event> events);

    Collection<Event> getAll();

    long getDataSize();

    void clear();
}
