/*
 * Stores events in a single append-only text file, one event per line, each Java-serialized on its
 * own and Base64-encoded so every line decodes independently. add appends to the file, getAll
 * reads all lines back in file order, getDataSize reports the file's byte length, and clear
 * deletes the file so the next add starts a fresh one.
 */
package com.quabevik.aqua.homepackbuzz.stats.service.client.android.repository;

import android.util.Base64;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class EventRepositoryImpl implements EventRepository {

    /**
     * Backing file; it may not exist until the first add, and clear removes it again.
     */
    private final File file;

    public EventRepositoryImpl(File file) {
        this.file = file;
    }

    @Override
    public void add(Event event) {
        add(Arrays.asList(event));
    }

    @Override
    public void add(Collection<Event> events) {
        file.getParentFile().mkdirs();
        PrintWriter w = null;
        try {
            w = new PrintWriter(new FileWriter(file, true));
            for (Event e : events) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // A fresh ObjectOutputStream per event gives each line its own stream header,
                // which is what lets getAll open a separate ObjectInputStream per line.
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(e);
                // NO_WRAP keeps the Base64 text free of line breaks, so one event is exactly one
                // line.
                w.println(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            }
            // PrintWriter keeps its write errors to itself; checkError flushes and reports them.
            if (w.checkError()) {
                throw new IOException("failed to write " + file);
            }
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        } finally {
            if (w != null) {
                w.close();
            }
        }
    }

    @Override
    public Collection<Event> getAll() {
        Collection<Event> events = new ArrayList<Event>();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = r.readLine()) != null) {
                Event e = (Event) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(line, Base64.DEFAULT))).readObject();
                events.add(e);
            }
        } catch (ObjectStreamException e) {
            // corrupt or incompatible serialized data: discard the whole file
            if (r != null) {
                try { r.close(); } catch (IOException e1) { }
            }
            // Deleting drops every stored event, including the ones that decoded fine before the
            // bad line.
            file.delete();
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (r != null) {
                try { r.close(); } catch (IOException e) { }
            }
        }
        return events;
    }

    @Override
    public long getDataSize() {
        // Returns 0 when the file does not exist, as after clear.
        return file.length();
    }

    @Override
    public void clear() {
        file.delete();
    }

}
