package com.mivevia.examenadmision.chat

/**
 * Defaults give a no-argument constructor for Firebase mapping; a FechaPublicacion of -1 marks an
 * unset date.
 */
data class ObjComentarioFB(
    var Comentario: String = "",
    var UIDUsuario: String = "",
    var NombreUsuario: String = "",
    var URIFotoUsuario: String = "",
    var FechaPublicacion: Long = -1
)
