package com.mivevia.examenadmision.basedatos

/**
 * Type converters for the purchase tables. Every column of TblAugmentedSkuDetails is a Boolean or a
 * String, which Room stores directly, so no conversion is needed yet.
 */
class ConvertidorTiposObjetosGestionCompras
