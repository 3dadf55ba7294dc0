/*
 * Declares the Room database over the seven entity tables and hands out one DAO per table. Callers
 * get the single shared instance through getInMemoryDatabase, which builds it on first use. The
 * database is stored in the file named by DATABASE_NAME and created with Room.databaseBuilder.
 */
package com.mivevia.examenadmision.basedatos

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Every entity that a DAO queries must be listed here, or Room will not create its table.
 */
@Database(
    entities = [TblHistorial::class, TblTipoEjercicio::class, TblEjercicio::class, TblResultado::class, TblLectura::class,
        TblSubtipoEjercicio::class, TblAugmentedSkuDetails::class],
    version = 1
)
abstract class AppBaseDatos : RoomDatabase () {

    abstract fun modeloHistorial() : DAOHistorial
    abstract fun modeloTipoEjercicio() : DAOTipoEjercicio
    abstract fun modeloEjercicio() : DAOEjercicio
    abstract fun modeloResultado() : DAOResultado
    abstract fun modeloLectura() : DAOLectura
    abstract fun modeloSubtipoEjercicio() : DAOSubtipoEjercicio
    abstract fun modeloSku() : DAOAugmentedSkuDetails

    companion object{

        // For Singleton instantiation
        private const val DATABASE_NAME = "ExamenAdmision.db"
        /**
         * Volatile, because it is read outside the lock; the lock guarantees a single instance is
         * built.
         */
        @Volatile
        private var INSTANCE: AppBaseDatos? = null
        /**
         * The outer check skips the lock once the instance exists. The inner check stops a thread
         * that was waiting on the lock from building a second instance.
         */
        fun getInMemoryDatabase(context: Context): AppBaseDatos {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        // The application context is used so the singleton never keeps an Activity
                        // alive.
                        INSTANCE = buildDatabase(context.applicationContext)
                    }
                }
            }
            // INSTANCE is non-null here because one of the branches above has already assigned it.
            return INSTANCE!!
        }

        // Builds the database; main-thread queries are allowed and schema changes discard the old data
        private fun buildDatabase(appContext: Context): AppBaseDatos {
            return Room.databaseBuilder(appContext, AppBaseDatos::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }

    }
}
