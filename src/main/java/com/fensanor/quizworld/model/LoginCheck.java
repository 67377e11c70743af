/*
 * Login outcome for LoginActivity: status picks navigation, message feeds the toast.
 */
package com.fensanor.quizworld.model;

import java.util.List;

public class LoginCheck {
    public boolean status;
    public String message;
    public List<String> errors;
}
