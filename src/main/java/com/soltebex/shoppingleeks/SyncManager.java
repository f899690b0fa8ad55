/*
 * Syncs the local SQLite data with the sync server. Local edits are queued in the sincrototal
 * table by recordChange, one entry per table and record uuid. uploadChanges posts those entries
 * and applies the changes the server returns, then uploads pending photos. importAll replaces the
 * local tables with the server's full copy. All three lean on Home's static state (database,
 * timeOffset, lastStamp, handlers), and importAll also needs the static context set through the
 * constructor. Sync timestamps and counts are kept in the "Preferencias" shared preferences.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager
{
  /**
   * The message code sent to handler when importAll gets a reply.
   */
  public static int messageWhat = 0;
  /**
   * Set only by the one-argument constructor and read by importAll, so that constructor must run
   * before importAll.
   */
  public static Context context;
  /**
   * Notified by importAll when a reply arrives; it may stay null.
   */
  public static Handler handler;

  public SyncManager()
  {
  }

  /**
   * The context is stored in a static field, so every instance shares the most recent one.
   */
  public SyncManager(Context appContext)
  {
    context = appContext;
  }

  /**
   * Posts the queued non-photo changes and applies the server reply: incoming rows, notifications,
   * unread counts and the new timestamp. It then uploads queued photos. Returns the reply's
   * notificaciones array, or null when there was no connection, no reply, no OK or no such key.
   */
  public static JSONArray uploadChanges(Context appContext)
  {
    SQLiteDatabase database = null;
    Boolean ownsDatabase = false;
    try
    {
    // While Home is in the foreground its open database is shared and syncInProgress is raised.
    // Otherwise a private connection is opened, and ownsDatabase makes sure only that one is
    // closed at the end.
    if (Home.isForeground)
    {
      database = Home.database;
      Home.syncInProgress = true;
    }
    else
    {
      ownsDatabase = true;
      ShoppingDatabaseHelper dbHelper = new ShoppingDatabaseHelper(appContext);
      try
      {
        database = dbHelper.getWritableDatabase();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    }
    catch (Exception e1)
    {
    	e1.printStackTrace();
    }

    SharedPreferences prefs = appContext.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
    String idusu = prefs.getString("usuario", "");
    String resid = prefs.getString("RFresid", "");
    // The server timestamp from the last successful exchange, or 0 before the first one. The
    // server receives it so it can return changes made since then.
    Long lastStamp = Long.valueOf(prefs.getLong("timeStampServ", 0L));
    // Log ids of every entry put in the request. They are deleted only after an OK reply, so a
    // failed post leaves them to be sent again.
    ArrayList ids = new ArrayList();
    JSONObject nuevosMovimientos = new JSONObject();

    // Photo entries are left out here and uploaded separately after the data exchange.
    Cursor changesCursor = database.rawQuery("SELECT * FROM sincrototal WHERE accion != ?", new String[] { "FOTO" });
    if (changesCursor.getCount() != 0)
    {
      // Groups entries by table: each table name becomes a key of movimientos holding an array of
      // that table's entries.
      Cursor tablesCursor = database.rawQuery("SELECT DISTINCT(tabla) from sincrototal", null);
      tablesCursor.moveToFirst();
      while (!tablesCursor.isAfterLast())
      {
        JSONArray movimientosTabla = new JSONArray();
        changesCursor = database.rawQuery("SELECT * from sincrototal WHERE tabla=? and accion != ?", new String[] { tablesCursor.getString(0), "FOTO" });
        changesCursor.moveToFirst();
        while (!changesCursor.isAfterLast())
        {
          JSONObject nuevoMovimiento = new JSONObject();

          // For inserts and updates, the record's current row is read and every column is sent
          // with the entry's timestamp and action. An update therefore carries the whole row, not
          // just the changed fields.
          if (!changesCursor.getString(changesCursor.getColumnIndex("accion")).equals("DELETE"))
          {
            try
            {
              Cursor recordCursor = database.rawQuery("SELECT * from " + changesCursor.getString(changesCursor.getColumnIndex("tabla")) + " WHERE uuid=?", new String[] { String.valueOf(changesCursor.getString(changesCursor.getColumnIndex("uuidregistro"))) });
              // If the record no longer exists, reading it throws into the silent catch below. The
              // entry then goes out with only timestamp and accion.
              recordCursor.moveToFirst();

              nuevoMovimiento.put("timestamp", changesCursor.getString(changesCursor.getColumnIndex("timestamp")));
              nuevoMovimiento.put("accion", changesCursor.getString(changesCursor.getColumnIndex("accion")));
              for (int i = 0; i < recordCursor.getColumnCount(); i++)
                nuevoMovimiento.put(recordCursor.getColumnName(i), recordCursor.getString(i));

              recordCursor.close();
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
            catch (Exception e)
            {
            }
          }
          else
          {
            // A deleted record has no row left to read, so only its uuid is sent with the action.
            try
            {
              nuevoMovimiento.put("timestamp", changesCursor.getString(changesCursor.getColumnIndex("timestamp")));
              nuevoMovimiento.put("accion", "DELETE");
              nuevoMovimiento.put("uuid", changesCursor.getString(changesCursor.getColumnIndex("uuidregistro")));
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }

          movimientosTabla.put(nuevoMovimiento);
          // The id is collected even if building the JSON failed, so such an entry is still
          // cleared after an OK reply.
          ids.add(Integer.valueOf(changesCursor.getInt(changesCursor.getColumnIndex("id"))));
          changesCursor.moveToNext();
        }

        changesCursor.close();
        try
        {
          nuevosMovimientos.put(tablesCursor.getString(0), movimientosTabla);
        }
        catch (JSONException e)
        {
        }
        tablesCursor.moveToNext();
      }
      tablesCursor.close();
    }

    // The envelope is posted even when movimientos is empty. Its reply is still applied, so this
    // call also pulls other devices' changes.
    JSONObject jsonServ = new JSONObject();
    try {
		jsonServ.put("usuario", idusu);
	    jsonServ.put("resid", resid);
	    jsonServ.put("accion", "SUBIRMOVIMIENTOS");
	    jsonServ.put("timestamp", lastStamp);
	    jsonServ.put("movimientos", nuevosMovimientos);
	} catch (JSONException e) {
		e.printStackTrace();
	}
    
    

    JSONArray notificaciones = null;
    List nameValuePairs = new ArrayList();
    nameValuePairs.add(new BasicNameValuePair("datos", jsonServ.toString()));
    if (nuevosMovimientos.length() > 0)
    {
      DebugLog.log("envioST", jsonServ.toString());
    }
    HttpClientHelper httpClient = new HttpClientHelper();
    String serverResponse = httpClient.postForm("https://www.sync-server.example/app/sincrototal600.php", nameValuePairs);

	// A reply is processed only when postForm returned neither the no-connection marker nor an
	// empty string. Either case leaves the log untouched.
	if (!serverResponse.equals("-NOCONEXION-") && !serverResponse.equals(""))
	{
      JSONObject jsonReply;
      Boolean hayQueRecargar = false;
      try
      {
		DebugLog.log("elretornoST", serverResponse);
        jsonReply = new JSONObject(serverResponse);
        // Anything but respuesta OK skips all local changes below and makes the method return
        // null.
        if ((jsonReply.has("respuesta")) && (!jsonReply.isNull("respuesta")) && (jsonReply.getString("respuesta").equals("OK")))
        {
          for (int i = 0; i < ids.size(); i++)
            database.delete("sincrototal", "id=?", new String[] { String.valueOf(ids.get(i)) });

          // A positive timestamp is saved both in Home.lastStamp and in preferences; zero or less
          // keeps the previous one.
          if (jsonReply.getLong("timestamp") > 0L)
          {
            Long val = Long.valueOf(jsonReply.getLong("timestamp"));
            Home.lastStamp = val;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("timeStampServ", val.longValue());
            editor.apply();
          }

          if ((jsonReply.has("movimientos")) && (!jsonReply.isNull("movimientos")) && (jsonReply.getJSONObject("movimientos").length() > 0))
          {
            Iterator tablasMovs = jsonReply.getJSONObject("movimientos").keys();

            while (tablasMovs.hasNext())
            {
              String tabla = (String)tablasMovs.next();
              // Only names listed in tableNames are processed. That keeps the table names
              // concatenated into the SQL below to known tables.
              if (!isKnownTable(tabla))
                continue;

              JSONArray jsonTablaTmp = jsonReply.getJSONObject("movimientos").getJSONArray(tabla);
              if (jsonTablaTmp.length() > 0)
              {
                // Any incoming listacompra row triggers a searchHandler refresh at the end when
                // Home is visible.
                if (tabla.equals("listacompra"))
                {
                  DebugLog.log("recargar", "hayquerecargar");
                  hayQueRecargar = true;
                }
                for (int u = 0; u < jsonTablaTmp.length(); u++)
                {
                  JSONObject row = jsonTablaTmp.getJSONObject(u);

                  ContentValues cv = new ContentValues();
                  Iterator rowKeys = row.keys();
                  while (rowKeys.hasNext())
                  {
                    String rowKey = (String)rowKeys.next();
                    // uuid is used as the match key and eliminado picks delete or write; every
                    // other key is written to the column of that name as a string.
                    if ((!rowKey.equals("uuid")) && (!rowKey.equals("eliminado")))
                      cv.put(rowKey, row.getString(rowKey));

                  }

                  Cursor registro = database.rawQuery("select * from " + tabla + " where uuid=?", new String[] { row.getString("uuid") });
                  // Existing rows are deleted or updated. A missing row is inserted unless it is
                  // marked deleted, and deleting an absent row does nothing.
                  if (registro.getCount() > 0)
                  {
                    registro.moveToFirst();
                    
                    //Borrar foto si existe
                    if ((tabla.equals("productos")) && (registro.getLong(registro.getColumnIndex("tiempofotoperso")) > 0L))
                    {
						String regpath = Home.userPhotosDir + registro.getString(registro.getColumnIndex("uuid")) + ".jpg" ;
                      File file = new File(regpath);
                      if (file.exists())
                        file.delete();
                    }

                    // Every incoming row must carry eliminado. A row without it throws, and the
                    // rest of the reply is skipped by the outer catch after the log was already
                    // cleared.
                    if (row.getString("eliminado").equals("1"))
                    {
					  DebugLog.log("delete", row.getString("uuid"));
                      database.execSQL("DELETE FROM " + tabla + " WHERE uuid=?", new Object[] { row.getString("uuid") });
                    }
                    else
                    {
						DebugLog.log("update", row.getString("uuid"));
                      database.update(tabla, cv, "uuid=?", new String[] { row.getString("uuid") });
                    }

                  }
                  else if (!row.getString("eliminado").equals("1"))
                  {
					DebugLog.log("insert", row.getString("uuid"));
                    cv.put("uuid", row.getString("uuid"));
                    database.insert(tabla, null, cv);
                    // A newly inserted product also loses any leftover local photo file with the
                    // same uuid.
                    if (tabla.equals("productos"))
                    {
					  String regpath = Home.userPhotosDir + row.getString("uuid") + ".jpg" ;
                      File file = new File(regpath);
                      if (file.exists())
                        file.delete();
                    }
                  }
                  registro.close();
                  cv.clear();
                }
              }
            }
          }

          // Each notification with a non-empty numpedido is stored as unseen (visto 0) with type
          // p. A bad entry only skips itself, because the JSONException is caught inside the loop.
          if ((jsonReply.has("notificaciones")) && (!jsonReply.isNull("notificaciones")) && (jsonReply.getJSONArray("notificaciones").length() > 0))
          {
            for (int n = 0; n < jsonReply.getJSONArray("notificaciones").length(); n++)
            {
              JSONObject notificacionJson;
              try
              {
                notificacionJson = jsonReply.getJSONArray("notificaciones").getJSONObject(n);
              
                // getString throws when numpedido is missing; that is caught below and skips the
                // entry just like an empty value.
                if ((notificacionJson.getString("numpedido") == null) || (notificacionJson.getString("numpedido").equals("")))
                {
                  continue;
                }
                else
                {
	              try
                  {
                    ContentValues cv = new ContentValues();

                    cv.put("visto", Integer.valueOf(0));
                    cv.put("numpedido", notificacionJson.getString("numpedido"));
                    cv.put("tipo", "p");
                    // Stamped with the plain device clock, unlike recordChange, which subtracts
                    // Home.timeOffset.
                    Long stamp = Calendar.getInstance().getTimeInMillis();
                    cv.put("tiempo", stamp);
                    cv.put("titulo", notificacionJson.getString("titulo"));
                    cv.put("texto", notificacionJson.getString("datos"));

                    database.insert("notificaciones", null, cv);
                    cv.clear();
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
              }
              catch (JSONException e) {
				e.printStackTrace();
			}
            }
          }
 

          if ((jsonReply.has("chats")) && (!jsonReply.isNull("chats")))
          {
            // The unread chat count is saved and reported only when it changes. For example, 0 to
            // 2 refreshes the chat badge and plays a sound, while 2 to 0 refreshes silently.
            int chatsAnteriores = prefs.getInt("numChatsSinLeer", 0);
            int chatsRecibidos = jsonReply.getInt("chats");

            if (chatsAnteriores != chatsRecibidos)
            {
              SharedPreferences.Editor editor = prefs.edit();

              editor.putInt("numChatsSinLeer", chatsRecibidos);
              editor.apply();
              try
              {
                if (Home.isForeground)
                {
                  Home.chatHandler.sendEmptyMessage(0);
                  if (chatsRecibidos > 0)
                    Home.playChatSound();
                }
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }

          }

          // The unread notification count works the same way, but notifies supplierHandler and
          // plays no sound.
          if ((jsonReply.has("numnotificaciones")) && (!jsonReply.isNull("numnotificaciones")))
          {
            int notAnteriores = prefs.getInt("numNotsSinLeer", 0);
            int notRecibidas = jsonReply.getInt("numnotificaciones");

            if (notAnteriores != notRecibidas)
            {
              SharedPreferences.Editor editor = prefs.edit();

              editor.putInt("numNotsSinLeer", notRecibidas);
              editor.apply();

              try {
                if (Home.isForeground)
                  Home.supplierHandler.sendEmptyMessage(0);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }

          }

          // The raw array is returned, including entries skipped above for lacking numpedido.
          if ((jsonReply.has("notificaciones")) && (!jsonReply.isNull("notificaciones")))
            notificaciones = jsonReply.getJSONArray("notificaciones");

          if (hayQueRecargar)
            try
            {
              if (Home.isForeground)
              {
                Home.searchHandler.sendEmptyMessage(0);
              }
            }
            catch (Exception e) {
				e.printStackTrace();
			}
        }
        else
        {
          notificaciones = null;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }

    }
    
    // Photos are uploaded after every data exchange, whether it succeeded, failed or had no
    // connection.
    changesCursor.close();
    // Subida de las fotos pendientes
    changesCursor = database.rawQuery("SELECT * FROM sincrototal WHERE accion=?", new String[] { "FOTO" });
    if (changesCursor.getCount() == 0)
    {
      DebugLog.log("subirMovimientos", "No hay fotos que subir");
    }
    else
    {
      DebugLog.log("subirMovimientos", "Hay fotos por subir: " + String.valueOf(changesCursor.getCount()));
      nameValuePairs = new ArrayList();
      // The same form fields, carrying Home.userLogin, go with every photo.
      nameValuePairs.add(new BasicNameValuePair("usuario", Home.userLogin));

      changesCursor.moveToFirst();
      while (!changesCursor.isAfterLast())
      {
		String regK = changesCursor.getString(changesCursor.getColumnIndex("uuidregistro"));
	    DebugLog.log("subirMovimientosFoto", "Lafoto: " + regK);
        httpClient = new HttpClientHelper();
        httpClient.endpoint = "fotosusuarios450.php";
        httpClient.serverUrl = "https://www.sync-server.example/app/";

        int status = httpClient.uploadFile(nameValuePairs, Home.userPhotosDir, changesCursor.getString(changesCursor.getColumnIndex("uuidregistro")) + ".jpg");
        if (status == 200)
          database.delete("sincrototal", "id=?", new String[] { String.valueOf(changesCursor.getInt(0)) });
        
        changesCursor.moveToNext();
      }
    }
    changesCursor.close();
    
    try
    {
      if (Home.isForeground)
      {
        Home.syncInProgress = false;
      }
    }
    catch (Exception e) {
		e.printStackTrace();
	}

    try
    {
      // Only the connection opened here is closed; Home's shared database stays open.
      if (ownsDatabase)
        database.close();
    }
    catch (Exception e) {
		e.printStackTrace();
	}

    return notificaciones;
  }

  /**
   * Downloads every table from the server and replaces the local copies. The log is cleared first,
   * so unsent local edits are dropped. Opens Home.database with the static context if it is not
   * open yet.
   */
  public static void importAll(String iduser)
  {
    SyncState syncState = new SyncState();

    if (Home.database == null)
    {
      Home.dbHelper = new ShoppingDatabaseHelper(context);
      Home.database = Home.dbHelper.getWritableDatabase();
    }

    JSONObject jsonServ = new JSONObject();
    try {
		jsonServ.put("usuario", iduser);
	    jsonServ.put("accion", "IMPORTARTODO");
	    // With SyncState's defaults this condition is false, so idProveedorOnline is not sent.
	    if ( (!syncState.enabled) && (syncState.sendSupplierId) )
	        jsonServ.put("idProveedorOnline", 0);
	    
	} catch (JSONException e) {
		e.printStackTrace();
	}
    
    
    List nameValuePairs = new ArrayList();
    nameValuePairs.add(new BasicNameValuePair("datos", jsonServ.toString()));
	DebugLog.log("envioIMPORTARTODO", jsonServ.toString());

    HttpClientHelper httpClient = new HttpClientHelper();
    String serverResponse = httpClient.postForm("https://www.sync-server.example/app/sincrototal600.php", nameValuePairs);
		DebugLog.log("reciboIMPORTARTODO", serverResponse);
    // An empty reply fails to parse and is only printed, yet handler is still notified below. The
    // same happens for a reply that is not OK.
    if (!serverResponse.equals("-NOCONEXION-"))
    {
      JSONObject jsonReply = null;
      try
      {
        jsonReply = new JSONObject(serverResponse);
        if (jsonReply.getString("respuesta").equals("OK"))
        {
          // The delete runs through rawQuery; moveToFirst makes the statement actually execute
          // before the cursor is closed.
          Cursor cursor = Home.database.rawQuery("delete from sincrototal", null);
          cursor.moveToFirst();
          cursor.close();

          long stamp = jsonReply.getLong("timestamp");
          // The clock offset is device time minus server time. For example, a device at 1,000,500
          // ms and a server at 1,000,000 ms give 500, which recordChange later subtracts to
          // express times in server time.
          long diffts = Calendar.getInstance().getTimeInMillis() - stamp;

          SharedPreferences.Editor editor = context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
          editor.putLong("diferenciaTS", diffts);
          editor.putLong("timeStampServ", stamp);
          editor.apply();

          Home.lastStamp = stamp;
          Home.timeOffset = diffts;

          importTables(jsonReply.getJSONObject("datos"));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      catch (Exception e) {
		e.printStackTrace();
	}
      if (handler != null)
        handler.sendEmptyMessage(messageWhat);
    }
  }

  /**
   * Queues a change for the next upload, merging it with any pending entry for the same table and
   * uuid. Photo entries and data entries are tracked separately. Uses Home.database, which must
   * already be open.
   */
  public static void recordChange(String accion, String tabla, String idreg)
  {
    if (accion.equals("FOTO"))
    {
      Cursor chequeo = Home.database.rawQuery("SELECT id from sincrototal where tabla=? and uuidregistro=? and accion=? ", new String[] { tabla, idreg, "FOTO" });

      if (chequeo.getCount() > 0)
      {
        chequeo.moveToFirst();

        ContentValues valores = new ContentValues();
        // A repeated photo change only refreshes the time, so each image is uploaded once.
        valores.put("timestamp", Long.valueOf(Calendar.getInstance().getTimeInMillis() - Home.timeOffset));
        Home.database.update("sincrototal", valores, "id=?", new String[] { String.valueOf(chequeo.getInt(0)) });
        valores.clear();
      }
      else
      {
        ContentValues valores = new ContentValues();
        valores.put("timestamp", Long.valueOf(Calendar.getInstance().getTimeInMillis() - Home.timeOffset));
        valores.put("tabla", tabla);
        valores.put("accion", "FOTO");
        valores.put("uuidregistro", idreg);
        Home.database.insert("sincrototal", null, valores);
        valores.clear();
      }
      chequeo.close();
    }
    else
    {
      Cursor chequeo = Home.database.rawQuery("SELECT id from sincrototal where tabla=? and uuidregistro=? and accion != 'FOTO'", new String[] { String.valueOf(tabla), String.valueOf(idreg) });
      if (chequeo.getCount() > 0)
      {
        chequeo.moveToFirst();

        ContentValues valores = new ContentValues();
        valores.put("timestamp", Long.valueOf(Calendar.getInstance().getTimeInMillis() - Home.timeOffset));
        // Only DELETE overrides a pending action. INSERT then UPDATE stays INSERT, so the server
        // still sees a new record, while UPDATE then DELETE becomes DELETE.
        if (accion.equals("DELETE"))
        {
          valores.put("accion", accion);
        }
        Home.database.update("sincrototal", valores, "id=?", new String[] { String.valueOf(chequeo.getInt(0)) });
        valores.clear();
      }
      else
      {
        ContentValues valores = new ContentValues();
        valores.put("timestamp", Long.valueOf(Calendar.getInstance().getTimeInMillis() - Home.timeOffset));
        valores.put("tabla", tabla);
        valores.put("accion", accion);
        valores.put("uuidregistro", idreg);
        Home.database.insert("sincrototal", null, valores);
        valores.clear();
      }
      chequeo.close();
    }
  }

  /**
   * Linear scan of tableNames that skips null slots; returns true on an exact, case-sensitive
   * match.
   */
  private static boolean isKnownTable(String tabla)
  {
    for (String name : ShoppingDatabaseHelper.tableNames)
      if (name != null && name.equals(tabla))
        return true;
    return false;
  }

  /**
   * Rebuilds the local tables inside one transaction. Only the first seven tableNames entries are
   * considered, and only those present in the JSON are emptied and refilled. A failed row insert
   * is printed and skipped, while a JSON error rolls back every table because
   * setTransactionSuccessful is never reached.
   */
  private static void importTables(JSONObject jsonObject)
  {
    try
    {
      Home.database.beginTransaction();
      for (int i = 0; i < 7; i++)
        if (jsonObject.has(ShoppingDatabaseHelper.tableNames[i]))
        {
          JSONArray tableArray = jsonObject.getJSONArray(ShoppingDatabaseHelper.tableNames[i]);
          Home.database.execSQL("delete from " + ShoppingDatabaseHelper.tableNames[i]);
          
		  DebugLog.log("borrando", ShoppingDatabaseHelper.tableNames[i]);

          for (int u = 0; u < tableArray.length(); u++)
          {
            DebugLog.log("insertandoEN", ShoppingDatabaseHelper.tableNames[i]);            
            JSONObject row = tableArray.getJSONObject(u);

            ContentValues cv = new ContentValues();

            Iterator rowKeys = row.keys();
            while (rowKeys.hasNext())
            {
              String key = (String)rowKeys.next();
              if (!row.getString(key).equals(null))
              {
                cv.put(key, row.getString(key));
              }
            }
            try
            {
              Home.database.insert(ShoppingDatabaseHelper.tableNames[i], null, cv);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }

            cv.clear();
          }
        }

      Home.database.setTransactionSuccessful();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (Exception e) {
		e.printStackTrace();
	}
    finally {
    	Home.database.endTransaction();
    }
  }
}
