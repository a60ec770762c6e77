/*
 * Checks that CheckParam.nonNull throws ConfigValidationException for a null value or an empty
 * single string, and accepts everything else.
 */
package com.galtador.hypervisor.mwt.core.util.config.common;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CheckParamTest {

    @Test
    void rejectsNullValues() {
        assertDoesNotThrow(() -> CheckParam.nonNull(Integer.valueOf(1)));
        assertThrows(ConfigValidationException.class, () -> CheckParam.nonNull((Integer) null));
    }

    @Test
    void rejectsNullOrEmptyStrings() {
        assertDoesNotThrow(() -> CheckParam.nonNull("value"));
        assertThrows(ConfigValidationException.class, () -> CheckParam.nonNull((String) null));
        // A single empty string counts as missing.
        assertThrows(ConfigValidationException.class, () -> CheckParam.nonNull(""));
    }

    @Test
    void rejectsAnyNullAmongSeveralValues() {
        // In the several-values form only nulls fail; the empty string here passes.
        assertDoesNotThrow(() -> CheckParam.nonNull("a", 1, ""));
        assertThrows(ConfigValidationException.class, () -> CheckParam.nonNull("a", null, 2));
    }
}
