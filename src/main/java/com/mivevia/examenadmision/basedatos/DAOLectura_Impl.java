/*
 * Reads and writes reading rows (TblLectura) and their exercises through Room on one RoomDatabase,
 * which every method shares with an insertion adapter and two reusable UPDATE statements. Writes
 * bind their values, then run inside a transaction that commits only when the statement finishes
 * without throwing. Reads bind a pooled query, walk a cursor into new entity objects, and close
 * the cursor and release the query in a finally block. The indicador column links the parts: the
 * updates set it, and the list queries leave out rows whose value is 1, so marking a reading or
 * exercise with 1 hides it until it is reset.
 */
package com.mivevia.examenadmision.basedatos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DAOLectura_Impl implements DAOLectura {
  // Database used by every method for statements, transactions and cursors; the adapter and shared
  // statements below are built against this same instance.
  private final RoomDatabase __db;

  // Writes one TblLectura per insert call; agregarLectura is its only user here.
  private final EntityInsertionAdapter<TblLectura> __insertionAdapterOfTblLectura;

  // Reused UPDATE for one reading; callers must pair acquire with release so another call can take
  // the statement afterwards.
  private final SharedSQLiteStatement __preparedStmtOfEstablecerLecturaResuelta;

  // Reused bulk UPDATE; its acquire/release pairing follows the same rule as the single-row
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfEstablecerTodosLosIndicadoresSinResolver;

  // Builds the adapter and the statements once, so each DAO method only binds values and runs
  // them.
  public DAOLectura_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTblLectura = new EntityInsertionAdapter<TblLectura>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a clash on a unique key into delete-then-insert, so adding a reading
        // whose idLectura already exists replaces that row instead of failing. The four
        // placeholders must stay in the same order as the bind indexes below.
        return "INSERT OR REPLACE INTO `TblLectura` (`idLectura`,`nombreLectura`,`contenido`,`indicador`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TblLectura value) {
        // idLectura and indicador come from int getters and are bound as SQLite integers through
        // bindLong.
        stmt.bindLong(1, value.getIdLectura());
        // A null name is bound as SQL NULL rather than passed to bindString, and the same check
        // guards contenido below.
        if (value.getNombreLectura() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNombreLectura());
        }
        if (value.getContenido() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContenido());
        }
        stmt.bindLong(4, value.getIndicador());
      }
    };
    this.__preparedStmtOfEstablecerLecturaResuelta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new indicador and placeholder 2 the reading id, matching the
        // method's parameter order (indicador, idLectura).
        final String _query = "UPDATE TblLectura SET indicador=? WHERE TblLectura.idLectura =?";
        return _query;
      }
    };
    this.__preparedStmtOfEstablecerTodosLosIndicadoresSinResolver = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every reading but the placeholder 0 gets the given indicador. Reading 0 only exists so
        // that the other skills' exercises satisfy the foreign key; it stays marked as read, or it
        // would be the only reading left once the real ones are solved again.
        final String _query = "UPDATE TblLectura SET indicador=? WHERE idLectura > 0";
        return _query;
      }
    };
  }

  @Override
  public void agregarLectura(final TblLectura tblLectura) {
    // Blocking database work is refused when called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // Running the insert in a transaction means an exception skips setTransactionSuccessful, and
    // endTransaction then rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTblLectura.insert(tblLectura);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void establecerLecturaResuelta(final int indicador, final int idLectura) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction starts; the statement is handed back in the finally
    // block whether or not the update succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEstablecerLecturaResuelta.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, indicador);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idLectura);
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so an idLectura with no row updates nothing and
      // raises no error. For example, (1, 5) sets reading 5's indicador to 1, which drops it from
      // obtenerTodasLasLecturas.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEstablecerLecturaResuelta.release(_stmt);
    }
  }

  @Override
  public void establecerTodosLosIndicadoresSinResolver(final int indicador) {
    __db.assertNotSuspendingTransaction();
    // Only one placeholder here: the indicador applied to every row the WHERE clause keeps.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEstablecerTodosLosIndicadoresSinResolver.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, indicador);
    __db.beginTransaction();
    try {
      // Calling this with a value other than 1, such as 0, makes every row with idLectura above 0
      // show up again in obtenerTodasLasLecturas.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEstablecerTodosLosIndicadoresSinResolver.release(_stmt);
    }
  }

  @Override
  public List<TblLectura> obtenerTodasLasLecturas() {
    // Only indicador exactly 1 is left out; rows with 0, 2 or any other value are returned.
    final String _sql = "SELECT * FROM TblLectura WHERE TblLectura.indicador != 1";
    // The second argument is the number of bind parameters, zero for this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false and null asks for the cursor as returned, with no copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfNombreLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreLectura");
      final int _cursorIndexOfContenido = CursorUtil.getColumnIndexOrThrow(_cursor, "contenido");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      // Capacity is set from the row count; an empty result gives an empty list, never null.
      final List<TblLectura> _result = new ArrayList<TblLectura>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TblLectura _item;
        _item = new TblLectura();
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final String _tmpNombreLectura;
        _tmpNombreLectura = _cursor.getString(_cursorIndexOfNombreLectura);
        _item.setNombreLectura(_tmpNombreLectura);
        final String _tmpContenido;
        _tmpContenido = _cursor.getString(_cursorIndexOfContenido);
        _item.setContenido(_tmpContenido);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TblLectura obtenerPorId(final int idLectura) {
    // Binds the id as the single parameter, so the query object is acquired with one argument
    // slot.
    final String _sql = "SELECT * FROM TblLectura WHERE idLectura = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idLectura);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfNombreLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreLectura");
      final int _cursorIndexOfContenido = CursorUtil.getColumnIndexOrThrow(_cursor, "contenido");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final TblLectura _result;
      // Only the first matching row is mapped, and no match returns null, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        _result = new TblLectura();
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _result.setIdLectura(_tmpIdLectura);
        final String _tmpNombreLectura;
        _tmpNombreLectura = _cursor.getString(_cursorIndexOfNombreLectura);
        _result.setNombreLectura(_tmpNombreLectura);
        final String _tmpContenido;
        _tmpContenido = _cursor.getString(_cursorIndexOfContenido);
        _result.setContenido(_tmpContenido);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _result.setIndicador(_tmpIndicador);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TblEjercicio> obtenerIncisosPorIdLectura(final int idLectura, final int limite) {
    // Returns up to limite exercises of one reading whose TblEjercicio.indicador is not 1,
    // shuffled by RANDOM(). An exercise whose idTipoEjercicio has no TblTipoEjercicio row is
    // dropped by the inner join. With 5 unsolved exercises and limite 3, three random ones come
    // back; in SQLite limite 0 gives an empty list and a negative limite sets no cap. SQLite table
    // names ignore case, so tblejercicio names the same table as TblEjercicio.
    final String _sql = "SELECT * FROM TblLectura INNER JOIN TblEjercicio ON TblLectura.idLectura = TblEjercicio.idLectura INNER JOIN TblTipoEjercicio ON TblTipoEjercicio.idTipoEjercicio = tblejercicio.idTipoEjercicio WHERE TblLectura.idLectura = ? AND TblEjercicio.indicador != 1 ORDER BY RANDOM()LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idLectura);
    _argIndex = 2;
    // limite is bound as the second placeholder, after idLectura, matching the order of the ?
    // marks in the SQL.
    _statement.bindLong(_argIndex, limite);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * over three tables repeats the names idLectura, indicador and idTipoEjercicio, and
      // lookup by name gives one index for each repeated name, so the _1 variants below read the
      // same column as these.
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      // Same name and cursor as the earlier indicador lookup, so this index equals that one.
      final int _cursorIndexOfIndicador_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfIdLectura_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      final int _cursorIndexOfIdTipoEjercicio_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      // Only TblEjercicio is built from each row; columns such as nombreLectura and contenido are
      // read by the query but not mapped.
      final List<TblEjercicio> _result = new ArrayList<TblEjercicio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TblEjercicio _item;
        _item = new TblEjercicio();
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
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
        final int _tmpIndicador_1;
        _tmpIndicador_1 = _cursor.getInt(_cursorIndexOfIndicador_1);
        // This second setIndicador writes the same column's value again, so the field ends with
        // whatever that single index holds.
        _item.setIndicador(_tmpIndicador_1);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        _item.setCorrecto(_tmpCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        _item.setTiempoResolucion(_tmpTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
        final int _tmpIdLectura_1;
        _tmpIdLectura_1 = _cursor.getInt(_cursorIndexOfIdLectura_1);
        // The repeated idLectura and idTipoEjercicio setters likewise reuse the same index and
        // store the same value twice.
        _item.setIdLectura(_tmpIdLectura_1);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        _item.setMarcado(_tmpMarcado);
        final int _tmpIdTipoEjercicio_1;
        _tmpIdTipoEjercicio_1 = _cursor.getInt(_cursorIndexOfIdTipoEjercicio_1);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio_1);
        _result.add(_item);
      }
      // The list follows the random cursor order, so two calls with the same arguments can return
      // the exercises in different orders.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TblEjercicio> obtenerIncisosPorIdLecturaAsistido(final int idLectura) {
    // Unlike the limited query, there is no indicador filter and no LIMIT: every exercise of the
    // reading that joins to a type comes back, solved or not, in a fresh random order on each
    // call.
    final String _sql = "SELECT * FROM TblLectura INNER JOIN TblEjercicio ON TblLectura.idLectura = TblEjercicio.idLectura INNER JOIN TblTipoEjercicio ON TblTipoEjercicio.idTipoEjercicio = tblejercicio.idTipoEjercicio WHERE TblLectura.idLectura = ? ORDER BY RANDOM()";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idLectura);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfIndicador = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnunciado = CursorUtil.getColumnIndexOrThrow(_cursor, "enunciado");
      final int _cursorIndexOfInciso1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso1");
      final int _cursorIndexOfInciso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso2");
      final int _cursorIndexOfInciso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso3");
      final int _cursorIndexOfInciso4 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso4");
      final int _cursorIndexOfInciso5 = CursorUtil.getColumnIndexOrThrow(_cursor, "inciso5");
      final int _cursorIndexOfRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "respuesta");
      final int _cursorIndexOfSeleccion = CursorUtil.getColumnIndexOrThrow(_cursor, "seleccion");
      // Shares its index with the first indicador lookup for the same reason as in
      // obtenerIncisosPorIdLectura.
      final int _cursorIndexOfIndicador_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "indicador");
      final int _cursorIndexOfCorrecto = CursorUtil.getColumnIndexOrThrow(_cursor, "correcto");
      final int _cursorIndexOfTiempoResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempoResolucion");
      final int _cursorIndexOfIdTipoEjercicio = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      final int _cursorIndexOfIdLectura_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idLectura");
      final int _cursorIndexOfMarcado = CursorUtil.getColumnIndexOrThrow(_cursor, "marcado");
      final int _cursorIndexOfIdTipoEjercicio_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idTipoEjercicio");
      // Rows are mapped exactly as in obtenerIncisosPorIdLectura, including the repeated setters,
      // so a change to one mapping should be made in both.
      final List<TblEjercicio> _result = new ArrayList<TblEjercicio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TblEjercicio _item;
        _item = new TblEjercicio();
        final int _tmpIdLectura;
        _tmpIdLectura = _cursor.getInt(_cursorIndexOfIdLectura);
        _item.setIdLectura(_tmpIdLectura);
        final int _tmpIndicador;
        _tmpIndicador = _cursor.getInt(_cursorIndexOfIndicador);
        _item.setIndicador(_tmpIndicador);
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
        final int _tmpIndicador_1;
        _tmpIndicador_1 = _cursor.getInt(_cursorIndexOfIndicador_1);
        _item.setIndicador(_tmpIndicador_1);
        final int _tmpCorrecto;
        _tmpCorrecto = _cursor.getInt(_cursorIndexOfCorrecto);
        _item.setCorrecto(_tmpCorrecto);
        final String _tmpTiempoResolucion;
        _tmpTiempoResolucion = _cursor.getString(_cursorIndexOfTiempoResolucion);
        _item.setTiempoResolucion(_tmpTiempoResolucion);
        final int _tmpIdTipoEjercicio;
        _tmpIdTipoEjercicio = _cursor.getInt(_cursorIndexOfIdTipoEjercicio);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio);
        final int _tmpIdLectura_1;
        _tmpIdLectura_1 = _cursor.getInt(_cursorIndexOfIdLectura_1);
        _item.setIdLectura(_tmpIdLectura_1);
        final int _tmpMarcado;
        _tmpMarcado = _cursor.getInt(_cursorIndexOfMarcado);
        _item.setMarcado(_tmpMarcado);
        final int _tmpIdTipoEjercicio_1;
        _tmpIdTipoEjercicio_1 = _cursor.getInt(_cursorIndexOfIdTipoEjercicio_1);
        _item.setIdTipoEjercicio(_tmpIdTipoEjercicio_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in the finally block here as well, even if a
      // row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
