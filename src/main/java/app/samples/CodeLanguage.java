package app.samples;

// Language editions of the application
public enum CodeLanguage
{
    /**
     * Inserting or reordering constants changes ordinal() of every later one.
     */
    None,
    Universal,
    _1C,
    Java,
    CSharp,
    CPlus,
    Swift,
    Python,
    PHP,
    JavaScript,
    TypeScript,
    Golang,
    Kotlin,
    SQL,
    SqlEN
}
