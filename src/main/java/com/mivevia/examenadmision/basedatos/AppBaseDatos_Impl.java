/*
 * Sets up a Room SQLite database of seven tables and hands out one data access object per table.
 * createOpenHelper builds a RoomOpenHelper delegate that creates, drops, opens and validates the
 * schema. Opening stores the connection, turns on foreign key enforcement and starts the
 * invalidation tracker, which watches the same seven tables. clearAllTables empties every table in
 * one transaction and then compacts the file. The accessor methods build each DAO on first use and
 * return that same instance to every later caller of this database object.
 */
package com.mivevia.examenadmision.basedatos;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete form of AppBaseDatos; each DAO field is volatile so that the double-checked creation in
 * the accessors makes a fully built object visible to other threads.
 */
@SuppressWarnings("deprecation")
public final class AppBaseDatos_Impl extends AppBaseDatos {
  /**
   * Null until modeloEjercicio first runs; after that it holds the only DAOEjercicio_Impl that
   * this database object returns.
   */
  private volatile DAOEjercicio _dAOEjercicio;

  private volatile DAOTipoEjercicio _dAOTipoEjercicio;

  private volatile DAOSubtipoEjercicio _dAOSubtipoEjercicio;

  private volatile DAOResultado _dAOResultado;

  private volatile DAOLectura _dAOLectura;

  private volatile DAOHistorial _dAOHistorial;

  /**
   * Backs modeloSku, the one accessor whose name does not follow the table name the way the others
   * do.
   */
  private volatile DAOAugmentedSkuDetails _dAOAugmentedSkuDetails;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 given to the delegate is the schema version. The first hash string after the delegate
    // is the same string that createAllTables writes into room_master_table, so a file created
    // here passes RoomOpenHelper's identity check when it is opened again.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The foreign keys point at TblTipoEjercicio and TblLectura, which are only created by
        // later statements; SQLite accepts this because it resolves foreign keys when rows change,
        // not when a table is defined. Once onOpen enables enforcement, inserting a row with
        // idLectura 5 fails unless TblLectura has a row 5.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblEjercicio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enunciado` TEXT, `inciso1` TEXT, `inciso2` TEXT, `inciso3` TEXT, `inciso4` TEXT, `inciso5` TEXT, `respuesta` TEXT, `seleccion` TEXT, `indicador` INTEGER NOT NULL, `correcto` INTEGER NOT NULL, `tiempoResolucion` TEXT, `idTipoEjercicio` INTEGER NOT NULL, `idLectura` INTEGER NOT NULL, `marcado` INTEGER NOT NULL, FOREIGN KEY(`idTipoEjercicio`) REFERENCES `TblTipoEjercicio`(`idTipoEjercicio`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`idLectura`) REFERENCES `TblLectura`(`idLectura`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // The key column has no AUTOINCREMENT, so type ids are whatever the inserting code
        // supplies, and they must match the idTipoEjercicio values used in the referencing tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblTipoEjercicio` (`idTipoEjercicio` INTEGER NOT NULL, `tipoEjercicio` TEXT, PRIMARY KEY(`idTipoEjercicio`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblSubtipoEjercicio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idTipoEjercicio` INTEGER NOT NULL, `tipoEjercicio` TEXT, `subtipoEjercicio` TEXT, FOREIGN KEY(`idTipoEjercicio`) REFERENCES `TblTipoEjercicio`(`idTipoEjercicio`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblResultado` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fecha` INTEGER, `idTipoEjercicio` INTEGER NOT NULL, `puntuacion` REAL NOT NULL, `tiempoResolucion` TEXT, FOREIGN KEY(`idTipoEjercicio`) REFERENCES `TblTipoEjercicio`(`idTipoEjercicio`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblLectura` (`idLectura` INTEGER NOT NULL, `nombreLectura` TEXT, `contenido` TEXT, `indicador` INTEGER NOT NULL, PRIMARY KEY(`idLectura`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblHistorial` (`idHistorial` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idTipoHabilidad` INTEGER NOT NULL, `cantidad` INTEGER NOT NULL)");
        // The text key sku is declared NOT NULL because SQLite would otherwise allow NULL in a
        // primary key that is not an INTEGER PRIMARY KEY.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblAugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row, so running this again
        // overwrites the stored hash instead of failing on a duplicate id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '06aefd01aab484510fd4a94c268f385a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TblEjercicio`");
        _db.execSQL("DROP TABLE IF EXISTS `TblTipoEjercicio`");
        _db.execSQL("DROP TABLE IF EXISTS `TblSubtipoEjercicio`");
        _db.execSQL("DROP TABLE IF EXISTS `TblResultado`");
        _db.execSQL("DROP TABLE IF EXISTS `TblLectura`");
        _db.execSQL("DROP TABLE IF EXISTS `TblHistorial`");
        _db.execSQL("DROP TABLE IF EXISTS `TblAugmentedSkuDetails`");
        // mCallbacks is null when no callbacks were registered, so every forwarding loop in this
        // delegate checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before anything else so that the tracker setup and the
        // callbacks that follow can already reach it through this database object.
        mDatabase = _db;
        // SQLite enables foreign keys per connection and leaves them off by default, so this must
        // run on every open for the NO ACTION constraints to be checked at all.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Installs the tracking the InvalidationTracker needs on this connection; without it,
        // writes to the tracked tables would raise no change notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers the library manages, so migrations can change tables
        // without those triggers getting in the way.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTblEjercicio = new HashMap<String, TableInfo.Column>(15);
        // The arguments are name, type, not-null flag, position in the primary key (1 for the
        // first key column, 0 for a column outside the key) and default value. For example, id is
        // 1 and not null, while enunciado is 0 and nullable.
        _columnsTblEjercicio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("enunciado", new TableInfo.Column("enunciado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("inciso1", new TableInfo.Column("inciso1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("inciso2", new TableInfo.Column("inciso2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("inciso3", new TableInfo.Column("inciso3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("inciso4", new TableInfo.Column("inciso4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("inciso5", new TableInfo.Column("inciso5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("respuesta", new TableInfo.Column("respuesta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("seleccion", new TableInfo.Column("seleccion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("indicador", new TableInfo.Column("indicador", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("correcto", new TableInfo.Column("correcto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("tiempoResolucion", new TableInfo.Column("tiempoResolucion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("idTipoEjercicio", new TableInfo.Column("idTipoEjercicio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("idLectura", new TableInfo.Column("idLectura", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblEjercicio.put("marcado", new TableInfo.Column("marcado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign keys must match what createAllTables declares, including NO ACTION
        // for both update and delete; changing one side only makes validation fail on the next
        // open.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblEjercicio = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTblEjercicio.add(new TableInfo.ForeignKey("TblTipoEjercicio", "NO ACTION", "NO ACTION", Arrays.asList("idTipoEjercicio"), Arrays.asList("idTipoEjercicio")));
        _foreignKeysTblEjercicio.add(new TableInfo.ForeignKey("TblLectura", "NO ACTION", "NO ACTION", Arrays.asList("idLectura"), Arrays.asList("idLectura")));
        final HashSet<TableInfo.Index> _indicesTblEjercicio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblEjercicio = new TableInfo("TblEjercicio", _columnsTblEjercicio, _foreignKeysTblEjercicio, _indicesTblEjercicio);
        final TableInfo _existingTblEjercicio = TableInfo.read(_db, "TblEjercicio");
        // Any difference fails the check, including in column types, nullability, key positions or
        // foreign keys, for example a column that is nullable in the file but declared not null
        // here.
        if (! _infoTblEjercicio.equals(_existingTblEjercicio)) {
          return new RoomOpenHelper.ValidationResult(false, "TblEjercicio(com.mivevia.examenadmision.basedatos.TblEjercicio).\n"
                  + " Expected:\n" + _infoTblEjercicio + "\n"
                  + " Found:\n" + _existingTblEjercicio);
        }
        // Two columns: the caller-supplied key and a nullable name, with no foreign keys of its
        // own, since the other tables reference it.
        final HashMap<String, TableInfo.Column> _columnsTblTipoEjercicio = new HashMap<String, TableInfo.Column>(2);
        _columnsTblTipoEjercicio.put("idTipoEjercicio", new TableInfo.Column("idTipoEjercicio", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblTipoEjercicio.put("tipoEjercicio", new TableInfo.Column("tipoEjercicio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblTipoEjercicio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblTipoEjercicio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblTipoEjercicio = new TableInfo("TblTipoEjercicio", _columnsTblTipoEjercicio, _foreignKeysTblTipoEjercicio, _indicesTblTipoEjercicio);
        final TableInfo _existingTblTipoEjercicio = TableInfo.read(_db, "TblTipoEjercicio");
        if (! _infoTblTipoEjercicio.equals(_existingTblTipoEjercicio)) {
          return new RoomOpenHelper.ValidationResult(false, "TblTipoEjercicio(com.mivevia.examenadmision.basedatos.TblTipoEjercicio).\n"
                  + " Expected:\n" + _infoTblTipoEjercicio + "\n"
                  + " Found:\n" + _existingTblTipoEjercicio);
        }
        // Repeats the type name in its own tipoEjercicio column as well as holding the
        // idTipoEjercicio key, and only the key is tied to TblTipoEjercicio by a foreign key.
        final HashMap<String, TableInfo.Column> _columnsTblSubtipoEjercicio = new HashMap<String, TableInfo.Column>(4);
        _columnsTblSubtipoEjercicio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblSubtipoEjercicio.put("idTipoEjercicio", new TableInfo.Column("idTipoEjercicio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblSubtipoEjercicio.put("tipoEjercicio", new TableInfo.Column("tipoEjercicio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblSubtipoEjercicio.put("subtipoEjercicio", new TableInfo.Column("subtipoEjercicio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblSubtipoEjercicio = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTblSubtipoEjercicio.add(new TableInfo.ForeignKey("TblTipoEjercicio", "NO ACTION", "NO ACTION", Arrays.asList("idTipoEjercicio"), Arrays.asList("idTipoEjercicio")));
        final HashSet<TableInfo.Index> _indicesTblSubtipoEjercicio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblSubtipoEjercicio = new TableInfo("TblSubtipoEjercicio", _columnsTblSubtipoEjercicio, _foreignKeysTblSubtipoEjercicio, _indicesTblSubtipoEjercicio);
        final TableInfo _existingTblSubtipoEjercicio = TableInfo.read(_db, "TblSubtipoEjercicio");
        if (! _infoTblSubtipoEjercicio.equals(_existingTblSubtipoEjercicio)) {
          return new RoomOpenHelper.ValidationResult(false, "TblSubtipoEjercicio(com.mivevia.examenadmision.basedatos.TblSubtipoEjercicio).\n"
                  + " Expected:\n" + _infoTblSubtipoEjercicio + "\n"
                  + " Found:\n" + _existingTblSubtipoEjercicio);
        }
        // fecha is a nullable INTEGER while puntuacion is a not-null REAL, so a result row must
        // carry a score but may lack a date.
        final HashMap<String, TableInfo.Column> _columnsTblResultado = new HashMap<String, TableInfo.Column>(5);
        _columnsTblResultado.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblResultado.put("fecha", new TableInfo.Column("fecha", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblResultado.put("idTipoEjercicio", new TableInfo.Column("idTipoEjercicio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblResultado.put("puntuacion", new TableInfo.Column("puntuacion", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblResultado.put("tiempoResolucion", new TableInfo.Column("tiempoResolucion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblResultado = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTblResultado.add(new TableInfo.ForeignKey("TblTipoEjercicio", "NO ACTION", "NO ACTION", Arrays.asList("idTipoEjercicio"), Arrays.asList("idTipoEjercicio")));
        final HashSet<TableInfo.Index> _indicesTblResultado = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblResultado = new TableInfo("TblResultado", _columnsTblResultado, _foreignKeysTblResultado, _indicesTblResultado);
        final TableInfo _existingTblResultado = TableInfo.read(_db, "TblResultado");
        if (! _infoTblResultado.equals(_existingTblResultado)) {
          return new RoomOpenHelper.ValidationResult(false, "TblResultado(com.mivevia.examenadmision.basedatos.TblResultado).\n"
                  + " Expected:\n" + _infoTblResultado + "\n"
                  + " Found:\n" + _existingTblResultado);
        }
        // The primary key idLectura is what TblEjercicio.idLectura references, so readings must
        // exist before the exercises that use them.
        final HashMap<String, TableInfo.Column> _columnsTblLectura = new HashMap<String, TableInfo.Column>(4);
        _columnsTblLectura.put("idLectura", new TableInfo.Column("idLectura", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblLectura.put("nombreLectura", new TableInfo.Column("nombreLectura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblLectura.put("contenido", new TableInfo.Column("contenido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblLectura.put("indicador", new TableInfo.Column("indicador", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblLectura = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblLectura = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblLectura = new TableInfo("TblLectura", _columnsTblLectura, _foreignKeysTblLectura, _indicesTblLectura);
        final TableInfo _existingTblLectura = TableInfo.read(_db, "TblLectura");
        if (! _infoTblLectura.equals(_existingTblLectura)) {
          return new RoomOpenHelper.ValidationResult(false, "TblLectura(com.mivevia.examenadmision.basedatos.TblLectura).\n"
                  + " Expected:\n" + _infoTblLectura + "\n"
                  + " Found:\n" + _existingTblLectura);
        }
        // idTipoHabilidad has no foreign key, unlike the type columns in the other tables, so it
        // accepts values that no other table holds.
        final HashMap<String, TableInfo.Column> _columnsTblHistorial = new HashMap<String, TableInfo.Column>(3);
        _columnsTblHistorial.put("idHistorial", new TableInfo.Column("idHistorial", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblHistorial.put("idTipoHabilidad", new TableInfo.Column("idTipoHabilidad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblHistorial.put("cantidad", new TableInfo.Column("cantidad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblHistorial = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblHistorial = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblHistorial = new TableInfo("TblHistorial", _columnsTblHistorial, _foreignKeysTblHistorial, _indicesTblHistorial);
        final TableInfo _existingTblHistorial = TableInfo.read(_db, "TblHistorial");
        if (! _infoTblHistorial.equals(_existingTblHistorial)) {
          return new RoomOpenHelper.ValidationResult(false, "TblHistorial(com.mivevia.examenadmision.basedatos.TblHistorial).\n"
                  + " Expected:\n" + _infoTblHistorial + "\n"
                  + " Found:\n" + _existingTblHistorial);
        }
        // The key is the text column sku at primary key position 1, the only table here not keyed
        // by an integer.
        final HashMap<String, TableInfo.Column> _columnsTblAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(7);
        _columnsTblAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTblAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblAugmentedSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblAugmentedSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblAugmentedSkuDetails = new TableInfo("TblAugmentedSkuDetails", _columnsTblAugmentedSkuDetails, _foreignKeysTblAugmentedSkuDetails, _indicesTblAugmentedSkuDetails);
        final TableInfo _existingTblAugmentedSkuDetails = TableInfo.read(_db, "TblAugmentedSkuDetails");
        if (! _infoTblAugmentedSkuDetails.equals(_existingTblAugmentedSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "TblAugmentedSkuDetails(com.mivevia.examenadmision.basedatos.TblAugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoTblAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingTblAugmentedSkuDetails);
        }
        // Reached only after all seven tables have matched, so a null message means success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "06aefd01aab484510fd4a94c268f385a", "09d9fe272e3be79098b8a34f4fcd55ae");
    // Pairs the configuration's context and database name with the callback above, so every open,
    // create and migrate event passes through that delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from whichever factory the DatabaseConfiguration holds.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared. A new table has to
    // be listed here as well as in createAllTables, dropAllTables, clearAllTables and
    // onValidateSchema to be created, checked and observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TblEjercicio","TblTipoEjercicio","TblSubtipoEjercicio","TblResultado","TblLectura","TblHistorial","TblAugmentedSkuDetails");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child tables are cleared before the TblTipoEjercicio and TblLectura tables they reference.
      // Even without deferral, deleting TblTipoEjercicio first while TblResultado rows still
      // pointed at it would violate a constraint.
      _db.execSQL("DELETE FROM `TblEjercicio`");
      _db.execSQL("DELETE FROM `TblSubtipoEjercicio`");
      _db.execSQL("DELETE FROM `TblResultado`");
      _db.execSQL("DELETE FROM `TblTipoEjercicio`");
      _db.execSQL("DELETE FROM `TblLectura`");
      _db.execSQL("DELETE FROM `TblHistorial`");
      _db.execSQL("DELETE FROM `TblAugmentedSkuDetails`");
      // Without this mark, endTransaction in the finally block would roll back all seven deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws; the transaction then ends unmarked and rolls back, and on
      // old versions enforcement is still switched back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the caller holds an outer one the
      // compaction is skipped and the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: once the field is set, reads skip the lock. The first callers
   * synchronize on this database, check again and build at most one DAOEjercicio_Impl, passing
   * this database to it.
   */
  @Override
  public DAOEjercicio modeloEjercicio() {
    if (_dAOEjercicio != null) {
      return _dAOEjercicio;
    } else {
      synchronized(this) {
        if(_dAOEjercicio == null) {
          _dAOEjercicio = new DAOEjercicio_Impl(this);
        }
        return _dAOEjercicio;
      }
    }
  }

  /**
   * Follows the same lazy single-instance pattern and locks the same monitor, so first calls to
   * different accessors briefly wait on each other.
   */
  @Override
  public DAOTipoEjercicio modeloTipoEjercicio() {
    if (_dAOTipoEjercicio != null) {
      return _dAOTipoEjercicio;
    } else {
      synchronized(this) {
        if(_dAOTipoEjercicio == null) {
          _dAOTipoEjercicio = new DAOTipoEjercicio_Impl(this);
        }
        return _dAOTipoEjercicio;
      }
    }
  }

  @Override
  public DAOSubtipoEjercicio modeloSubtipoEjercicio() {
    if (_dAOSubtipoEjercicio != null) {
      return _dAOSubtipoEjercicio;
    } else {
      synchronized(this) {
        if(_dAOSubtipoEjercicio == null) {
          _dAOSubtipoEjercicio = new DAOSubtipoEjercicio_Impl(this);
        }
        return _dAOSubtipoEjercicio;
      }
    }
  }

  @Override
  public DAOResultado modeloResultado() {
    if (_dAOResultado != null) {
      return _dAOResultado;
    } else {
      synchronized(this) {
        if(_dAOResultado == null) {
          _dAOResultado = new DAOResultado_Impl(this);
        }
        return _dAOResultado;
      }
    }
  }

  @Override
  public DAOLectura modeloLectura() {
    if (_dAOLectura != null) {
      return _dAOLectura;
    } else {
      synchronized(this) {
        if(_dAOLectura == null) {
          _dAOLectura = new DAOLectura_Impl(this);
        }
        return _dAOLectura;
      }
    }
  }

  @Override
  public DAOHistorial modeloHistorial() {
    if (_dAOHistorial != null) {
      return _dAOHistorial;
    } else {
      synchronized(this) {
        if(_dAOHistorial == null) {
          _dAOHistorial = new DAOHistorial_Impl(this);
        }
        return _dAOHistorial;
      }
    }
  }

  /**
   * Lazily creates and then reuses the DAOAugmentedSkuDetails_Impl over TblAugmentedSkuDetails,
   * using the same lock as the other accessors.
   */
  @Override
  public DAOAugmentedSkuDetails modeloSku() {
    if (_dAOAugmentedSkuDetails != null) {
      return _dAOAugmentedSkuDetails;
    } else {
      synchronized(this) {
        if(_dAOAugmentedSkuDetails == null) {
          _dAOAugmentedSkuDetails = new DAOAugmentedSkuDetails_Impl(this);
        }
        return _dAOAugmentedSkuDetails;
      }
    }
  }
}
