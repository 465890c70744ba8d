package com.dorsatec.acidapechess

/**
 * Sort key selector that orders IndicatorCount entries by their index value.
 */
internal object EngineSortKeyA : (EngineManager.IndicatorCount) -> Comparable<*>? {

    override fun invoke(indicator: EngineManager.IndicatorCount): Comparable<*>? {
        return indicator.index
    }
}
