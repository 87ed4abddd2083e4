// Stand-in for the speech SDK's IMergeRule: a caller's own rule for merging the local and the
// cloud result of SpeechEngine.
package com.quavador;

/**
 * Picks the result SpeechEngine delivers from the local and the cloud result (either may be null).
 */
public interface IMergeRule {

    AIResult mergeResult(AIResult localResult, AIResult cloudResult);
}
