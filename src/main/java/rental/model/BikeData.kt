package rental.model

class BikeData
