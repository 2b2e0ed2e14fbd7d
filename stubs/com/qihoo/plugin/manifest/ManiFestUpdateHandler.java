// Stand-in for the plugin framework's class com.qihoo.plugin.manifest.ManiFestUpdateHandler (not
// in the tree): installs a plugin's manifest into PluginDatabaseHelper and answers what is
// installed. A stand-in plugin package is a small XML file:
//   <plugin package="..." tag="..." version="1">
//     <activity name="fully.qualified.Activity">
//       <action name="..."/>
//       <data scheme="..." host="..." pathPattern="glob"/>
//     </activity>
//   </plugin>
package com.qihoo.plugin.manifest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.qihoo.plugin.db.PluginDatabaseHelper;
import com.qihoo.plugin.infos.XmlAction;
import com.qihoo.plugin.infos.XmlActivity;
import com.qihoo.plugin.infos.XmlData;
import com.qihoo.plugin.infos.XmlIntentFilter;
import com.qihoo.plugin.infos.XmlManiFest;
import com.qihoo.sqlite.orm.DatabaseQuery;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ManiFestUpdateHandler {

    private static final ManiFestUpdateHandler instance = new ManiFestUpdateHandler();

    public static ManiFestUpdateHandler getInstance() {
        return instance;
    }

    /** The installed manifest of a plugin package, or null when it is not installed. */
    public XmlManiFest getPluginAppInfo(Context context, String packageName) {
        return queryManifest(context, "packageName = ?", packageName);
    }

    public XmlManiFest getPluginByTag(Context context, String tag) {
        return queryManifest(context, "tag = ?", tag);
    }

    XmlManiFest queryManifest(Context context, String selection, String value) {
        if (context == null || value == null) {
            return null;
        }
        SQLiteDatabase db = new PluginDatabaseHelper(context.getApplicationContext()).getReadableDatabase();
        try {
            return DatabaseQuery.queryFirst(db, XmlManiFest.class, new XmlManiFest().getTabName(),
                    selection, new String[] {value});
        } finally {
            db.close();
        }
    }

    /** A parsed stand-in plugin package: its manifest and the activity, action and data rows. */
    public static class PluginPackage {
        public final XmlManiFest manifest = new XmlManiFest();
        final List<Object> rows = new ArrayList<Object>();
    }

    public PluginPackage read(InputStream in) throws Exception {
        PluginPackage pkg = new PluginPackage();
        XmlManiFest manifest = pkg.manifest;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        String activity = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("plugin".equals(name)) {
                manifest.packageName = parser.getAttributeValue(null, "package");
                manifest.pkgName = manifest.packageName;
                manifest.tag = parser.getAttributeValue(null, "tag");
                String version = parser.getAttributeValue(null, "version");
                manifest.versionCode = version == null ? 0 : Integer.parseInt(version);
            } else if ("activity".equals(name)) {
                XmlActivity row = new XmlActivity();
                row.pkgName = manifest.packageName;
                row.name = parser.getAttributeValue(null, "name");
                activity = row.name;
                pkg.rows.add(row);
            } else if ("action".equals(name) && activity != null) {
                XmlAction row = new XmlAction();
                row.pkgName = manifest.packageName;
                row.activityName = activity;
                row.name = parser.getAttributeValue(null, "name");
                row.scope = XmlIntentFilter.IntentFilterScope.ACTIVITY.name();
                pkg.rows.add(row);
            } else if ("data".equals(name) && activity != null) {
                XmlData row = new XmlData();
                row.pkgName = manifest.packageName;
                row.activityName = activity;
                row.scheme = parser.getAttributeValue(null, "scheme");
                row.host = parser.getAttributeValue(null, "host");
                row.pathPattern = parser.getAttributeValue(null, "pathPattern");
                pkg.rows.add(row);
            }
        }
        if (manifest.packageName == null || manifest.tag == null) {
            throw new IllegalArgumentException("not a plugin package");
        }
        return pkg;
    }

    /** Reads a stand-in plugin package file and replaces the plugin's records with its entries. */
    public synchronized XmlManiFest install(Context context, File apk) throws Exception {
        PluginPackage pkg;
        InputStream in = new FileInputStream(apk);
        try {
            pkg = read(in);
        } finally {
            in.close();
        }
        XmlManiFest manifest = pkg.manifest;
        List<Object> rows = pkg.rows;
        manifest.apkPath = apk.getAbsolutePath();

        SQLiteDatabase db = new PluginDatabaseHelper(context.getApplicationContext()).getWritableDatabase();
        db.beginTransaction();
        try {
            String[] byPkg = new String[] {manifest.packageName};
            db.delete(new XmlManiFest().getTabName(), "packageName = ?", byPkg);
            db.delete(new XmlActivity().getTabName(), "pkgName = ?", byPkg);
            db.delete(new XmlAction().getTabName(), "pkgName = ?", byPkg);
            db.delete(new XmlData().getTabName(), "pkgName = ?", byPkg);
            PluginDatabaseHelper.insert(db, manifest, manifest.getTabName());
            for (Object row : rows) {
                String table = row instanceof XmlActivity ? new XmlActivity().getTabName()
                        : row instanceof XmlAction ? new XmlAction().getTabName() : new XmlData().getTabName();
                PluginDatabaseHelper.insert(db, row, table);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return manifest;
    }
}
