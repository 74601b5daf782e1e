package app.model

class Todos(val todos: List<*>) : ListItem()
