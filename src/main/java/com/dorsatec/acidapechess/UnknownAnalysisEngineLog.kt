package com.dorsatec.acidapechess

/**
 * Supplies a log line for an unrecognized analysis engine, using the state's own toString text.
 */
internal class UnknownAnalysisEngineLog(private val analysisEngine: EngineManager.AnalysisEngineState) :
        () -> String {

    override fun invoke(): String {
        return "unknown analysis engine $analysisEngine"
    }
}
