/*
 * Reads a records document from an XML file into a list of Session records, its display settings
 * and its ignored ids, and writes the same shape back. load checks the root element, builds
 * ProfileData from the root's attributes, collects the ignore ids and turns each record element
 * into a Session through readRecord. The constructor then points each record's profile field at
 * this document, which Session's predecessor and successor lookups search. A static current
 * document is shared through getCurrent and setCurrent. saveAs mirrors load attribute for
 * attribute, adds the static font name, and only after a successful write takes the new path and
 * clears the dirty flag.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The open records document: its records, profile data, ignored ids and dirty flag.
 * It is read from and written to an XML file (see README).
 */
public class Profile {
    private static final String ROOT = "records";
    /**
     * Milliseconds in one day, 86,400,000; the file stores durations as whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Shared by every caller; null while no document is open.
     */
    private static Profile current = null;
    /**
     * saveAs writes it into the root's font attribute, but load never reads it back.
     */
    private static String fontName = "";

    private String path;
    private final List<Session> records;
    private final ProfileData profileData;
    private final ArrayList<Integer> ignoredIds;
    private boolean dirty = false;

    Profile(String path, List<Session> records, ProfileData profileData, ArrayList<Integer> ignoredIds) {
        this.path = path;
        this.records = records;
        this.profileData = profileData;
        this.ignoredIds = ignoredIds;
        // Back-link each record so Session.getPredecessors and getSuccessors can search the other
        // records of this same document.
        for (Session record : records) {
            record.profile = this;
        }
    }

    public static Profile getCurrent() {
        return current;
    }

    public static void setCurrent(Profile profile) {
        current = profile;
    }

    /** The UI font, written into the documents that are saved. */
    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * Reads a document.
     *
     * @throws IOException if the file can't be read or is not a records document
     */
    public static Profile load(String path) throws IOException {
        try {
            Element root = new SAXBuilder().build(new File(path)).getRootElement();
            // A file whose root element has another name is refused before any attribute is read.
            if (!ROOT.equals(root.getName())) {
                throw new IOException("not a records document: " + path);
            }
            // A missing includesTime parses as false, a missing formatIndex as 1 and a missing
            // interval as empty; a non-numeric formatIndex throws NumberFormatException, which the
            // catch below turns into an IOException.
            ProfileData data = new ProfileData(Boolean.parseBoolean(root.getAttributeValue("includesTime")),
                    Integer.parseInt(root.getAttributeValue("formatIndex", "1")), root.getAttributeValue("interval", ""));
            ArrayList<Integer> ignored = new ArrayList<>();
            // JDOM's getChildren returns a raw list, so each child is cast to Element.
            for (Object o : root.getChildren("ignore")) {
                ignored.add(Integer.valueOf(((Element) o).getAttributeValue("id")));
            }
            List<Session> records = new ArrayList<>();
            for (Object o : root.getChildren("record")) {
                records.add(readRecord((Element) o));
            }
            return new Profile(path, records, data, ignored);
        } catch (JDOMException | RuntimeException | ParseException ex) {
            throw new IOException("not a records document: " + path, ex);
        }
    }

    private static Session readRecord(Element e) throws ParseException {
        Map<Integer, Object> fields = new HashMap<>();
        fields.put(Session.ID, Integer.valueOf(e.getAttributeValue("id")));
        fields.put(Session.TITLE, e.getAttributeValue("title"));
        fields.put(Session.START, dateFormat().parse(e.getAttributeValue("start")));
        // The duration is whole days turned into milliseconds and held as a Date: "2" gives 2 *
        // 86,400,000 = 172,800,000 ms.
        fields.put(Session.DURATION, new Date(Long.parseLong(e.getAttributeValue("duration")) * DAY));
        fields.put(Session.COST, Double.valueOf(e.getAttributeValue("cost")));
        fields.put(Session.BUDGET, Double.valueOf(e.getAttributeValue("budget")));
        fields.put(Session.STATUS, new StatusCode(Integer.parseInt(e.getAttributeValue("status"))));
        List<Integer> after = new ArrayList<>();
        // The after attribute holds ids separated by whitespace: " 4  7" trims to "4  7" and
        // splits to "4" and "7". A missing attribute gives "", which splits to one empty string
        // that the check skips.
        for (String id : e.getAttributeValue("after", "").trim().split("\\s+")) {
            if (!id.isEmpty()) {
                after.add(Integer.valueOf(id));
            }
        }
        List<RecordItem> items = new ArrayList<>();
        for (Object o : e.getChildren("item")) {
            Element item = (Element) o;
            items.add(new RecordItem(item.getAttributeValue("name"), Boolean.parseBoolean(item.getAttributeValue("enabled"))));
        }
        // A record without a summary element gets an empty summary instead of null.
        String summary = e.getChildText("summary");
        return new Session(fields, new RecordSet(items, summary == null ? "" : summary), after);
    }

    /**
     * Writes the document to the given file.
     */
    public void saveAs(String path) throws SaveException {
        Element root = new Element(ROOT);
        root.setAttribute("includesTime", Boolean.toString(profileData.includesTime()));
        root.setAttribute("formatIndex", Integer.toString(profileData.getFormatIndex()));
        root.setAttribute("interval", profileData.getInterval());
        root.setAttribute("font", fontName);
        for (Integer id : ignoredIds) {
            root.addContent(new Element("ignore").setAttribute("id", id.toString()));
        }
        for (Session record : records) {
            Element e = new Element("record");
            e.setAttribute("id", record.getField(Session.ID).toString());
            e.setAttribute("title", (String) record.getField(Session.TITLE));
            e.setAttribute("start", dateFormat().format((Date) record.getField(Session.START)));
            // Integer division drops part days: a duration of 1.5 days (129,600,000 ms) is written
            // as 1.
            e.setAttribute("duration", Long.toString(((Date) record.getField(Session.DURATION)).getTime() / DAY));
            e.setAttribute("cost", record.getField(Session.COST).toString());
            e.setAttribute("budget", record.getField(Session.BUDGET).toString());
            e.setAttribute("status", Integer.toString(((StatusCode) record.getField(Session.STATUS)).getCode()));
            StringBuilder after = new StringBuilder();
            for (Integer id : record.getAfter()) {
                // Joins the ids with single spaces, e.g. 4 and 7 give "4 7", the form readRecord
                // splits.
                after.append(after.length() > 0 ? " " : "").append(id);
            }
            e.setAttribute("after", after.toString());
            for (RecordItem item : record.getRecordSet().getItems()) {
                e.addContent(new Element("item").setAttribute("name", item.getName())
                        .setAttribute("enabled", Boolean.toString(item.isEnabled())));
            }
            // The summary element is written even when empty, so a reloaded record reads back "".
            e.addContent(new Element("summary").setText(record.getRecordSet().getSummary()));
            root.addContent(e);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            new XMLOutputter(Format.getPrettyFormat().setTextMode(Format.TextMode.PRESERVE)).output(new Document(root), out);
            // The path and dirty flag change only after the output succeeds; a failed save keeps
            // both as they were.
            this.path = path;
            dirty = false;
        } catch (IOException ex) {
            // The IOException is wrapped, cause kept, in the checked SaveException that App.save
            // reports.
            throw new SaveException("can't write " + path, ex);
        }
    }

    /**
     * A new instance on each call, as SimpleDateFormat keeps parse state and isn't thread-safe.
     * The pattern keeps minutes only, so seconds are dropped on save.
     */
    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public String getPath() {
        return path;
    }

    public List<Session> getRecords() {
        // The live list: changes made through it are what saveAs writes.
        return records;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    /** @return the ids of the records the tables leave out */
    public ArrayList<Integer> getIgnoredIds() {
        // The live list, which saveAs writes as ignore elements.
        return ignoredIds;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * App.setSaved sets this to the opposite of its saved argument.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
