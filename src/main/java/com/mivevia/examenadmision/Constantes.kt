/*
 * Holds the app-wide constants in a companion object, so they are read as Constantes.X without an
 * instance: the SharedPreferences file name and keys, the exercise-type ids, the donation ids, the
 * storage paths and a text separator. The path values are built by joining a private root segment
 * and a child segment with "/". For example, porcentajeNumericasPath becomes
 * "PorcentajeAciertos/Numericas".
 */
package com.mivevia.examenadmision

class Constantes{
    companion object{
        //Variables de Shared Preferences
        const val prefNombreArchivo="preferencias_varias"
        /**
         * Stored preferences are found by the string value, not by the constant's name. For
         * example, prefTiposExamenes saves under "prefLstTipos", so renaming the constant is
         * harmless, but changing a value leaves the data already saved under the old key
         * unreached.
         */
        const val prefNoMostrarDeNuevoLecturas="prefNoMostrarDeNuevoLecturas"
        const val prefNoMostrarDeNuevoRate="prefNoMostrarDeNuevoRate"
        const val prefLaunchCount="launch_count"
        const val prefDateFirstLaunch="date_firstlaunch"
        const val prefNoMostrarDeNuevoProgreso="prefNoMostrarDeNuevoProgreso"
        const val prefNoMostrarDeNuevoMain="prefNoMostrarDeNuevoMain"
        const val prefTiposExamenes="prefLstTipos"
        const val prefCantidadEjercicios="etCantEjercicios"
        const val prefNoMostrarDeNuevoDonate="prefNoMostrarDeNuevoDonate"

        //Identificadores de tipo de ejercicio
        const val IdLecturas=1
        /**
         * Ids 1 to 5 each select one skill and 6 selects the random mix; they are the values
         * passed to obtenerCantidadPorHabilidad in PerfilFragment.
         */
        const val IdNumericas=2
        const val IdAnaliticas=3
        const val IdVerbales=4
        const val IdImagenes=5
        const val IdAleatorio=6
        /**
         * personalizado and asistido reuse the values 2 and 3 of IdNumericas and IdAnaliticas, so
         * a bare 2 or 3 does not say which group it came from.
         */
        const val personalizado=2
        const val asistido=3

        //Donaciones
        const val Donate_1="donate_1"
        const val Donate_2="donate_2"
        const val Donate_5="donate_5"
        const val NoAdsId="no_ads"

        //Rutas del porcentaje de aciertos
        private const val PorcentajeAciertos="PorcentajeAciertos"
        private const val Numericas="Numericas"
        private const val Lecturas="Lecturas"
        private const val Analiticas="Analiticas"
        private const val Verbales="Verbales"
        private const val Imagenes="Imagenes"
        private const val Global="Global"
        /**
         * These join two private segments and cannot be read from outside, so each full path
         * exists only here.
         */
        val porcentajeNumericasPath="$PorcentajeAciertos/$Numericas"
        val porcentajeLecturasPath="$PorcentajeAciertos/$Lecturas"
        val porcentajeAnaliticasPath="$PorcentajeAciertos/$Analiticas"
        val porcentajeVerbalesPath="$PorcentajeAciertos/$Verbales"
        val porcentajeImagenesPath="$PorcentajeAciertos/$Imagenes"
        val porcentajeGlobalPath="$PorcentajeAciertos/$Global"
        const val LimiteClasificacion=50

        //Rutas para respaldar los resultados
        private const val Respaldo="RespaldoUsuarios"
        private const val Resultados="Resultados"
        private const val ConteoEjerciciosResueltos="ConteoEjerciciosResueltos"

        /**
         * These resolve to "RespaldoUsuarios/ConteoEjerciciosResueltos" and
         * "RespaldoUsuarios/Resultados", both under the same root.
         */
        val conteoEjerciciosResueltosPath="$Respaldo/$ConteoEjerciciosResueltos"
        val respaldoResultadosPath="$Respaldo/$Resultados"

        const val ChatFB="Chat"

        //Aviso de privacidad
        const val politicaPrivacidadURL="https://privacidad.example/politica"

        // Separa los datos de un ejercicio en el correo de comentarios; ningún texto lo contiene,
        // a diferencia de "-", que aparece en enunciados y respuestas.
        const val separadorDatosCorreo="\u001F"
    }
}
