/*
 * Stores and reads exercise rows of the TblEjercicio table through a RoomDatabase. Writes use two
 * statement adapters built once in the constructor, an insert-or-replace and an update-by-id, each
 * wrapped in a transaction that commits only if the body returns normally. Reads build a SQL query
 * with bound arguments, run it through DBUtil.query, copy each row's columns by name into
 * TblEjercicio or ObjEjercicio objects, and close the cursor and release the statement in a
 * finally block. insertOrUpdate and insertOrUpdateExercises pass this object to the interface's
 * default logic inside one transaction, so the DAO calls that logic makes through this object
 * commit or roll back as a unit.
 */
package com.mivevia.examenadmision.basedatos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DAOEjercicio against one database. All methods share the database and the two
 * adapters and keep no other state between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DAOEjercicio_Impl implements DAOEjercicio {
  // Every query, compiled statement and transaction in this class goes through this database, so
  // all methods see the same connection and transaction state.
  private final RoomDatabase __db;

  // Used by agregarEjercicio and agregarEjercicios. Its bind method fills parameters 1 to 15 in
  // the same order as the column list in its SQL, so a new or reordered column must change both
  // together.
  private final EntityInsertionAdapter<TblEjercicio> __insertionAdapterOfTblEjercicio;

  // Used by actualizarListadoEjercicios. Its bind method fills 16 parameters: the 15 SET values,
  // then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<TblEjercicio> __updateAdapterOfTblEjercicio;

  // Builds both adapters around the given database. No SQL runs here; each adapter compiles its
  // statement from createQuery when it is first used.
  public DAOEjercicio_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTblEjercicio = new EntityInsertionAdapter<TblEjercicio>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an object whose id is still 0 is
        // written without an explicit id, while an id such as 7 is written as 7. OR REPLACE means
        // a row that conflicts with the new one, for example on the same id, is deleted and the
        // new row takes its place instead of the insert failing.
        return "INSERT OR REPLACE INTO `TblEjercicio` (`id`,`enunciado`,`inciso1`,`inciso2`,`inciso3`,`inciso4`,`inciso5`,`respuesta`,`seleccion`,`indicador`,`correcto`,`tiempoResolucion`,`idTipoEjercicio`,`idLectura`,`marcado`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TblEjercicio value) {
        // Parameter numbers match the column order in createQuery. Text fields take a null check
        // so a null value is stored with bindNull rather than being passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getEnunciado() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnunciado());
        }
        if (value.getInciso1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInciso1());
        }
        if (value.getInciso2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInciso2());
        }
        if (value.getInciso3() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInciso3());
        }
        if (value.getInciso4() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInciso4());
        }
        if (value.getInciso5() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInciso5());
        }
        if (value.getRespuesta() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRespuesta());
        }
        if (value.getSeleccion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSeleccion());
        }
        // indicador, correcto, idTipoEjercicio, idLectura and marcado are bound with bindLong and
        // no null branch, so they are always stored as numbers.
        stmt.bindLong(10, value.getIndicador());
        stmt.bindLong(11, value.getCorrecto());
        if (value.getTiempoResolucion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTiempoResolucion());
        }
        stmt.bindLong(13, value.getIdTipoEjercicio());
        stmt.bindLong(14, value.getIdLectura());
        stmt.bindLong(15, value.getMarcado());
      }
    };
    this.__updateAdapterOfTblEjercicio = new EntityDeletionOrUpdateAdapter<TblEjercicio>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by id and also sets id, so the key stays the same. An object whose id is
        // not in the table changes nothing. OR REPLACE lets a unique-constraint conflict caused by
        // the new values delete the conflicting row instead of failing the update.
        return "UPDATE OR REPLACE `TblEjercicio` SET `id` = ?,`enunciado` = ?,`inciso1` = ?,`inciso2` = ?,`inciso3` = ?,`inciso4` = ?,`inciso5` = ?,`respuesta` = ?,`seleccion` = ?,`indicador` = ?,`correcto` = ?,`tiempoResolucion` = ?,`idTipoEjercicio` = ?,`idLectura` = ?,`marcado` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TblEjercicio value) {
        // Parameters 1 to 15 follow the SET list in the same order as the insert adapter, with the
        // same null handling for text fields.
        stmt.bindLong(1, value.getId());
        if (value.getEnunciado() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnunciado());
        }
        if (value.getInciso1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInciso1());
        }
        if (value.getInciso2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInciso2());
        }
        if (value.getInciso3() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInciso3());
        }
        if (value.getInciso4() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInciso4());
        }
        if (value.getInciso5() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInciso5());
        }
        if (value.getRespuesta() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRespuesta());
        }
        if (value.getSeleccion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSeleccion());
        }
        stmt.bindLong(10, value.getIndicador());
        stmt.bindLong(11, value.getCorrecto());
        if (value.getTiempoResolucion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTiempoResolucion());
        }
        stmt.bindLong(13, value.getIdTipoEjercicio());
        stmt.bindLong(14, value.getIdLectura());
        stmt.bindLong(15, value.getMarcado());
        // Parameter 16 is the WHERE id. It binds the same id as parameter 1, so each object
        // updates the row that already carries its id.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  // Inserts one exercise using the insert-or-replace rules of the insertion adapter.
  @Override
  public void agregarEjercicio(final TblEjercicio _ejercicio) {
    // Checks that this blocking call is not being made from inside a coroutine-based Room
    // transaction, where it could block that transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTblEjercicio.insert(_ejercicio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every element of the list in one transaction, so either all rows are written or, if
  // one insert throws, none are. An empty list writes nothing and still commits.
  @Override
  public void agregarEjercicios(final List<TblEjercicio> _ejercicios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTblEjercicio.insert(_ejercicios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each element by id in one transaction. handleMultiple returns how many rows changed,
  // but that count is dropped here, so elements with no matching id go unnoticed.
  @Override
  public void actualizarListadoEjercicios(final List<TblEjercicio> _list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTblEjercicio.handleMultiple(_list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns whatever the interface's default logic returns for the given exercise, with all of
  // that logic run inside one transaction.
  @Override
  public TblEjercicio insertOrUpdate(final TblEjercicio ejercicio) {
    // Nested beginTransaction calls made by the DAO methods the default logic invokes join this
    // transaction. If any of them ends without being marked successful, the whole transaction
    // rolls back.
    __db.beginTransaction();
    try {
      // DefaultImpls holds the body of the interface's default method. Passing this object makes
      // its DAO calls run against this implementation and this database.
      TblEjercicio _result = DAOEjercicio.DefaultImpls.insertOrUpdate(DAOEjercicio_Impl.this, ejercicio);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of insertOrUpdate. The returned list comes from the default logic, and all its work
  // commits or rolls back together.
  @Override
  public List<TblEjercicio> insertOrUpdateExercises(final List<TblEjercicio> ejercicios) {
    __db.beginTransaction();
    try {
      List<TblEjercicio> _result = DAOEjercicio.DefaultImpls.insertOrUpdateExercises(DAOEjercicio_Impl.this, ejercicios);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row of TblEjercicio. The SQL has no ORDER BY, so the order is whatever SQLite
  // returns.
  @Override
  public List<TblEjercicio> obtenerTodo() {
    final String _sql = "SELECT * FROM TblEjercicio";
    // The query takes zero arguments. The pooled statement obtained here must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and uses the returned cursor directly, with no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop. A column missing from
      // the result throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      // The list is presized to the row count, so an empty table returns an empty list, not null.
      final List<TblEjercicio> _result = new ArrayList<TblEjercicio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TblEjercicio _item;
        _item = new TblEjercicio();
        final int _tmpId;
        // Each row becomes a new TblEjercicio filled through its setters, one column at a time.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEnunciado;
        _tmpEnunciado = _cursor.getString(_cursorIndexOfEnunciado);
        _item.setEnunciado(_tmpEnunciado);
        final String _tmpInciso1;
        _tmpInciso1 = _cursor.getString(_cursorIndexOfInciso1);
        _item.setInciso1(_tmpInciso1);
        final String _tmpInciso2;
        _tmpInciso2 = _cursor.getString(_cursorIndexOfInciso2);
        _item.setInciso2(_tmpInciso2);
        final String _tmpInciso3;
        _tmpInciso3 = _cursor.getString(_cursorIndexOfInciso3);
        _item.setInciso3(_tmpInciso3);
        final String _tmpInciso4;
        _tmpInciso4 = _cursor.getString(_cursorIndexOfInciso4);
        _item.setInciso4(_tmpInciso4);
        final String _tmpInciso5;
        _tmpInciso5 = _cursor.getString(_cursorIndexOfInciso5);
        _item.setInciso5(_tmpInciso5);
        final String _tmpRespuesta;
        _tmpRespuesta = _cursor.getString(_cursorIndexOfRespuesta);
        _item.setRespuesta(_tmpRespuesta);
        final String _tmpSeleccion;
        _tmpSeleccion = _cursor.getString(_cursorIndexOfSeleccion);
        _item.setSeleccion(_tmpSeleccion);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        _item.setCorrecto(_tmpCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        _item.setTiempoResolucion(_tmpTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        _item.setMarcado(_tmpMarcado);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws, so neither
      // is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to _cantidad randomly chosen exercises of the given type whose indicador is not 1.
  @Override
  public List<TblEjercicio> obtenerEjerciciosPorTipoSinResolver(final int idTipoEjercicio,
      final int _cantidad) {
    // A row whose indicador is NULL is also left out, because NULL != 1 is not true in SQL.
    // Example: with 4 matching rows and _cantidad 10 the list has 4 items. With _cantidad 0 it is
    // empty. A negative LIMIT means no limit in SQLite, so every matching row is returned.
    final String _sql = "SELECT * FROM TblEjercicio WHERE TblEjercicio.idTipoEjercicio = ? AND TblEjercicio.indicador != 1 ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument indexes start at 1 and follow the order of the ? marks: the type id first, then the
    // limit.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idTipoEjercicio);
    _argIndex = 2;
    _statement.bindLong(_argIndex, _cantidad);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      final List<TblEjercicio> _result = new ArrayList<TblEjercicio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TblEjercicio _item;
        _item = new TblEjercicio();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEnunciado;
        _tmpEnunciado = _cursor.getString(_cursorIndexOfEnunciado);
        _item.setEnunciado(_tmpEnunciado);
        final String _tmpInciso1;
        _tmpInciso1 = _cursor.getString(_cursorIndexOfInciso1);
        _item.setInciso1(_tmpInciso1);
        final String _tmpInciso2;
        _tmpInciso2 = _cursor.getString(_cursorIndexOfInciso2);
        _item.setInciso2(_tmpInciso2);
        final String _tmpInciso3;
        _tmpInciso3 = _cursor.getString(_cursorIndexOfInciso3);
        _item.setInciso3(_tmpInciso3);
        final String _tmpInciso4;
        _tmpInciso4 = _cursor.getString(_cursorIndexOfInciso4);
        _item.setInciso4(_tmpInciso4);
        final String _tmpInciso5;
        _tmpInciso5 = _cursor.getString(_cursorIndexOfInciso5);
        _item.setInciso5(_tmpInciso5);
        final String _tmpRespuesta;
        _tmpRespuesta = _cursor.getString(_cursorIndexOfRespuesta);
        _item.setRespuesta(_tmpRespuesta);
        final String _tmpSeleccion;
        _tmpSeleccion = _cursor.getString(_cursorIndexOfSeleccion);
        _item.setSeleccion(_tmpSeleccion);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        _item.setCorrecto(_tmpCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        _item.setTiempoResolucion(_tmpTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        _item.setMarcado(_tmpMarcado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every exercise of the given type, shuffled by ORDER BY RANDOM(), so two calls can
  // return the same rows in different orders.
  @Override
  public List<TblEjercicio> obtenerEjerciciosPorTipo(final int idTipoEjercicio) {
    // No filter on indicador and no LIMIT, so solved and unsolved rows are both returned.
    final String _sql = "SELECT * FROM TblEjercicio WHERE TblEjercicio.idTipoEjercicio = ? ORDER BY RANDOM()";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idTipoEjercicio);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      final List<TblEjercicio> _result = new ArrayList<TblEjercicio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TblEjercicio _item;
        _item = new TblEjercicio();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEnunciado;
        _tmpEnunciado = _cursor.getString(_cursorIndexOfEnunciado);
        _item.setEnunciado(_tmpEnunciado);
        final String _tmpInciso1;
        _tmpInciso1 = _cursor.getString(_cursorIndexOfInciso1);
        _item.setInciso1(_tmpInciso1);
        final String _tmpInciso2;
        _tmpInciso2 = _cursor.getString(_cursorIndexOfInciso2);
        _item.setInciso2(_tmpInciso2);
        final String _tmpInciso3;
        _tmpInciso3 = _cursor.getString(_cursorIndexOfInciso3);
        _item.setInciso3(_tmpInciso3);
        final String _tmpInciso4;
        _tmpInciso4 = _cursor.getString(_cursorIndexOfInciso4);
        _item.setInciso4(_tmpInciso4);
        final String _tmpInciso5;
        _tmpInciso5 = _cursor.getString(_cursorIndexOfInciso5);
        _item.setInciso5(_tmpInciso5);
        final String _tmpRespuesta;
        _tmpRespuesta = _cursor.getString(_cursorIndexOfRespuesta);
        _item.setRespuesta(_tmpRespuesta);
        final String _tmpSeleccion;
        _tmpSeleccion = _cursor.getString(_cursorIndexOfSeleccion);
        _item.setSeleccion(_tmpSeleccion);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        _item.setCorrecto(_tmpCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        _item.setTiempoResolucion(_tmpTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        _item.setMarcado(_tmpMarcado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL as obtenerEjerciciosPorTipo: every row of the type in random order, with no
  // indicador filter and no limit.
  @Override
  public List<TblEjercicio> obtenerEjerciciosSinLimitePorTipoSinResolver(final int idTipoEjercicio) {
    final String _sql = "SELECT * FROM TblEjercicio WHERE TblEjercicio.idTipoEjercicio = ? ORDER BY RANDOM()";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idTipoEjercicio);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      final List<TblEjercicio> _result = new ArrayList<TblEjercicio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TblEjercicio _item;
        _item = new TblEjercicio();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpEnunciado;
        _tmpEnunciado = _cursor.getString(_cursorIndexOfEnunciado);
        _item.setEnunciado(_tmpEnunciado);
        final String _tmpInciso1;
        _tmpInciso1 = _cursor.getString(_cursorIndexOfInciso1);
        _item.setInciso1(_tmpInciso1);
        final String _tmpInciso2;
        _tmpInciso2 = _cursor.getString(_cursorIndexOfInciso2);
        _item.setInciso2(_tmpInciso2);
        final String _tmpInciso3;
        _tmpInciso3 = _cursor.getString(_cursorIndexOfInciso3);
        _item.setInciso3(_tmpInciso3);
        final String _tmpInciso4;
        _tmpInciso4 = _cursor.getString(_cursorIndexOfInciso4);
        _item.setInciso4(_tmpInciso4);
        final String _tmpInciso5;
        _tmpInciso5 = _cursor.getString(_cursorIndexOfInciso5);
        _item.setInciso5(_tmpInciso5);
        final String _tmpRespuesta;
        _tmpRespuesta = _cursor.getString(_cursorIndexOfRespuesta);
        _item.setRespuesta(_tmpRespuesta);
        final String _tmpSeleccion;
        _tmpSeleccion = _cursor.getString(_cursorIndexOfSeleccion);
        _item.setSeleccion(_tmpSeleccion);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        _item.setCorrecto(_tmpCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        _item.setTiempoResolucion(_tmpTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        _item.setMarcado(_tmpMarcado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the exercises whose ids are in the list, each joined with its type row to add the type
  // name, as ObjEjercicio objects.
  @Override
  public List<ObjEjercicio> obtenerEjerciciosPorIds(final List<Integer> ids) {
    // The SQL is built at call time because the number of ? marks in the IN list depends on how
    // many ids are passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT TblEjercicio.id");
    _stringBuilder.append(",TblEjercicio.enunciado");
    _stringBuilder.append(",TblEjercicio.inciso1");
    _stringBuilder.append(",TblEjercicio.inciso2");
    _stringBuilder.append(", TblEjercicio.inciso3");
    _stringBuilder.append(",TblEjercicio.inciso4");
    _stringBuilder.append(",TblEjercicio.inciso5");
    _stringBuilder.append(",TblEjercicio.respuesta");
    _stringBuilder.append(",TblEjercicio.seleccion");
    _stringBuilder.append(", TblEjercicio.indicador");
    _stringBuilder.append(", TblEjercicio.correcto");
    _stringBuilder.append(", TblEjercicio.tiempoResolucion");
    // The type id is read from TblTipoEjercicio, which equals TblEjercicio's value through the
    // join condition. Because the join is INNER, an exercise with no matching type row is left out
    // of the result.
    _stringBuilder.append(", TblTipoEjercicio.idTipoEjercicio");
    _stringBuilder.append(", TblTipoEjercicio.tipoEjercicio");
    _stringBuilder.append(", TblEjercicio.idLectura");
    _stringBuilder.append(", TblEjercicio.marcado");
    // isExpanded is a constant text column, read back as a boolean below.
    _stringBuilder.append(", 'true' AS isExpanded ");
    _stringBuilder.append("FROM TblEjercicio ");
    _stringBuilder.append("INNER JOIN TblTipoEjercicio ");
    _stringBuilder.append("ON TblEjercicio.idTipoEjercicio = TblTipoEjercicio.idTipoEjercicio ");
    _stringBuilder.append("WHERE TblEjercicio.id IN (");
    final int _inputSize = ids.size();
    // Writes one ? per id, separated by commas. Example: three ids give IN (?,?,?). An empty list
    // gives IN (), which SQLite accepts and which matches no row. More ids than SQLite allows as
    // bound parameters makes the query fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per id and no others, so the argument count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as NULL. id IN (NULL) matches nothing, so it adds no row. Duplicate ids
      // return their row only once, because IN tests each row, not each id.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column names come from the SELECT list above. Renaming a column there without changing its
      // lookup here makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoEjercicio");
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      // The result order follows the cursor, not the order of ids. The SQL has no ORDER BY.
      final List<ObjEjercicio> _result = new ArrayList<ObjEjercicio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ObjEjercicio _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpEnunciado;
        _tmpEnunciado = _cursor.getString(_cursorIndexOfEnunciado);
        final String _tmpInciso1;
        _tmpInciso1 = _cursor.getString(_cursorIndexOfInciso1);
        final String _tmpInciso2;
        _tmpInciso2 = _cursor.getString(_cursorIndexOfInciso2);
        final String _tmpInciso3;
        _tmpInciso3 = _cursor.getString(_cursorIndexOfInciso3);
        final String _tmpInciso4;
        _tmpInciso4 = _cursor.getString(_cursorIndexOfInciso4);
        final String _tmpInciso5;
        _tmpInciso5 = _cursor.getString(_cursorIndexOfInciso5);
        final String _tmpRespuesta;
        _tmpRespuesta = _cursor.getString(_cursorIndexOfRespuesta);
        final String _tmpSeleccion;
        _tmpSeleccion = _cursor.getString(_cursorIndexOfSeleccion);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        final String _tmpTipoEjercicio;
        _tmpTipoEjercicio = _cursor.getString(_cursorIndexOfTipoEjercicio);
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        final boolean _tmpIsExpanded;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfIsExpanded);
        // The column holds the text 'true', so it is read as text, not as an int (which gives 0).
        _tmpIsExpanded = Boolean.parseBoolean(_tmp);
        // Arguments are passed by position, so their order must match ObjEjercicio's constructor
        // parameters exactly. Swapping two fields of the same type would compile but store wrong
        // values.
        _item_1 = new ObjEjercicio(_tmpId,_tmpEnunciado,_tmpInciso1,_tmpInciso2,_tmpInciso3,_tmpInciso4,_tmpInciso5,_tmpRespuesta,_tmpSeleccion,_tmpIndicador,_tmpCorrecto,_tmpTiempoResolucion,_tmpIdTipoEjercicio,_tmpTipoEjercicio,_tmpIdLectura,_tmpMarcado,_tmpIsExpanded);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the ids of the exercises of one lectura whose indicador is 1.
  @Override
  public int[] obtenerIdsEjerciciosLecturaResueltos(final int idLectura) {
    final String _sql = "SELECT TblEjercicio.id FROM TblEjercicio WHERE TblEjercicio.indicador = 1 AND TblEjercicio.idLectura = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idLectura);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from the row count and filled by position. The query selects only id,
      // so column 0 is read. No match gives an empty array.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the ids of the exercises of one type whose indicador is 1, read the same way as
  // obtenerIdsEjerciciosLecturaResueltos.
  @Override
  public int[] obtenerIdsEjerciciosResueltos(final int idTipoEjercicio) {
    final String _sql = "SELECT TblEjercicio.id FROM TblEjercicio WHERE TblEjercicio.indicador = 1 AND TblEjercicio.idTipoEjercicio = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idTipoEjercicio);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets indicador and marcado back to 0 for each listed id. Ids that do not exist are skipped.
  @Override
  public void establecerEjerciciosSinResolver(final int[] indicesEjercicio) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is sized to the array. Example: [3, 8] gives IN(?,?) with 3 and 8 bound in that
    // order. An empty array gives IN(), which updates no row.
    _stringBuilder.append("UPDATE TblEjercicio SET indicador = 0, marcado = 0 WHERE TblEjercicio.id IN(");
    final int _inputSize = indicesEjercicio.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and its arguments bound before the transaction starts. Only the
    // execution runs inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (int _item : indicesEjercicio) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows changed. That count is not used, and the update
      // commits only if it does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
